// Stand-in for the ffmpeg runner (editor.FfmpegRunner): runs the ffmpeg program (/usr/bin/ffmpeg)
// on a background thread to re-encode the command's input to H.264 through its filter chain, and
// reports progress (ffmpeg's time= against the input's Duration), success or failure to the
// listener on the main thread.
package editor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.record.VideoProcessListener;
import ffmpeg.FfmpegCommand;
import ffmpeg.FfmpegOptions;

public class FfmpegRunner {

    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static void execute(FfmpegCommand command, FfmpegOptions options, VideoProcessListener listener) {
        List<String> args = arguments(command, options);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = run(args, options, main, listener);
            main.post(ok ? listener::onSuccess : listener::onFailure);
        }, "ffmpeg").start();
    }

    static List<String> arguments(FfmpegCommand command, FfmpegOptions options) {
        StringBuilder filters = new StringBuilder(command.getCommandBuilder());
        if (options.getOutputWidth() > 0 && options.getOutputHeight() > 0) {
            if (filters.length() > 0) {
                filters.append(',');
            }
            filters.append("scale=").append(options.getOutputWidth()).append(':').append(options.getOutputHeight());
        }
        List<String> args = new ArrayList<>();
        args.add(FFMPEG);
        args.add("-y");
        args.add("-nostdin");
        args.add("-i");
        args.add(command.getInputPath());
        if (filters.length() > 0) {
            args.add("-vf");
            args.add(filters.toString());
        }
        if (options.getFrameRate() > 0) {
            args.add("-r");
            args.add(String.valueOf(options.getFrameRate()));
        }
        args.add("-c:v");
        args.add("libx264");
        args.add("-pix_fmt");
        args.add("yuv420p");
        if (options.getQuality() > 0) {
            args.add("-crf");
            args.add(String.valueOf(options.getQuality()));
        }
        args.add("-c:a");
        args.add("copy");
        args.add(options.getOutputPath());
        return args;
    }

    private static boolean run(List<String> args, FfmpegOptions options, Handler main, VideoProcessListener listener) {
        File output = new File(options.getOutputPath());
        ArrayDeque<String> tail = new ArrayDeque<>();
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            double duration = 0;
            float shown = -1;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder line = new StringBuilder();
                int c;
                // ffmpeg ends its progress lines with '\r', so both '\r' and '\n' end a line
                while ((c = in.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    String text = line.toString();
                    line.setLength(0);
                    tail.addLast(text);
                    if (tail.size() > 20) {
                        tail.removeFirst();
                    }
                    Matcher m = DURATION.matcher(text);
                    if (duration <= 0 && m.find()) {
                        duration = seconds(m);
                    }
                    m = TIME.matcher(text);
                    if (duration > 0 && m.find()) {
                        float percent = Math.round(Math.min(100.0, seconds(m) * 100.0 / duration) * 10) / 10f;
                        if (percent != shown) {
                            shown = percent;
                            main.post(() -> listener.onProgress(percent));
                        }
                    }
                }
            }
            if (process.waitFor() == 0 && output.length() > 0) {
                return true;
            }
            Log.w("FfmpegRunner", "ffmpeg failed (exit " + process.exitValue() + "): " + String.join("\n", tail));
        } catch (Exception e) {
            Log.w("FfmpegRunner", "ffmpeg could not run: " + args, e);
        }
        output.delete();
        return false;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
