// Stand-in for the FFmpeg Android wrapper: ffmpeg can't run on this machine.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
