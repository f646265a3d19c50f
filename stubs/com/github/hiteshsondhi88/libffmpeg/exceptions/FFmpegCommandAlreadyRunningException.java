// Stand-in for the FFmpeg Android wrapper: an earlier command is still running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
}
