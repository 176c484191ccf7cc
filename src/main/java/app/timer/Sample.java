/*
 * Plain holder for a start and end time and the number of frames counted between them.
 */
package app.timer;

public class Sample {
    public long startTime;
    public long endTime;
    public int frames;
}
