/*
 * Defines two audio output routes, earpiece and speaker, and maps each to the AudioManager stream
 * type used for playback.
 */
package android.common;

import android.common.exception.ApplicationException;
import android.media.AudioManager;

public class RecordPlayer {
    /**
     * 播放类型
     */
    public enum AudioPlayType {
        /**
         * 听筒
         */
        EAR,
        /**
         * 扬声器
         */
        SPEAKER_PHONE;

        public static int getValue(AudioPlayType type) {
            int audioType = 0;
            switch (type) {
                case EAR:
                    audioType = AudioManager.STREAM_VOICE_CALL;
                    break;
                case SPEAKER_PHONE:
                    audioType = AudioManager.STREAM_MUSIC;
                    break;
                // Reached only by a constant added without its own case; a null type fails
                // earlier, in the switch, with NullPointerException.
                default:
                    throw new ApplicationException("RecordPlayer", "No Support type : " + type.toString());
            }

            return audioType;
        }
    };
}
