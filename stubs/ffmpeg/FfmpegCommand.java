// Stand-in for the ffmpeg runner's command (ffmpeg.FfmpegCommand): one input video and the
// ffmpeg video filter chain to apply to it, e.g. "crop=540:960:270:0,transpose=1".
package ffmpeg;

public class FfmpegCommand {

    private final String inputPath;
    private StringBuilder commandBuilder = new StringBuilder();

    public FfmpegCommand(String inputPath) {
        this.inputPath = inputPath;
    }

    public String getInputPath() {
        return inputPath;
    }

    /** The filter chain; callers may append filters to it, separated by ','. */
    public StringBuilder getCommandBuilder() {
        return commandBuilder;
    }

    public void setCommandBuilder(StringBuilder commandBuilder) {
        this.commandBuilder = commandBuilder;
    }

    /** A new builder holding the filter chain so far. */
    public StringBuilder buildCommand() {
        return new StringBuilder(commandBuilder);
    }

    /**
     * Adds a clockwise rotation by degrees (a multiple of 90) to the chain; flip also mirrors the
     * picture top to bottom.
     */
    public FfmpegCommand rotate(int degrees, boolean flip) {
        String filter;
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                filter = flip ? "transpose=3" : "transpose=1";
                break;
            case 180:
                filter = flip ? "hflip" : "hflip,vflip";
                break;
            case 270:
                filter = flip ? "transpose=0" : "transpose=2";
                break;
            case 0:
                filter = flip ? "vflip" : null;
                break;
            default:
                throw new IllegalArgumentException("rotation must be a multiple of 90: " + degrees);
        }
        if (filter != null) {
            if (commandBuilder.length() > 0) {
                commandBuilder.append(',');
            }
            commandBuilder.append(filter);
        }
        return this;
    }
}
