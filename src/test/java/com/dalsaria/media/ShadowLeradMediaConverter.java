package com.dalsaria.media;

import com.dalsaria.media.player.ShadowLeradPlayer;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.sound.sampled.AudioInputStream;

/**
 * Stand-in for the native converter of LeradMediaConverter (leradmedia's FFmpeg, which cannot load on the JVM):
 * it decodes the input through the JVM's sound API and encodes it as MP3 with the served jump3r (a Java LAME);
 * 0 when the MP3 is written, -1 for an input it cannot read or an output it cannot write.
 */
@Implements(LeradMediaConverter.class)
public class ShadowLeradMediaConverter {
    @Implementation
    protected long nativeInit() {
        return System.identityHashCode(this);
    }

    @Implementation
    protected int nativeConvert(long id, String input, String output) {
        try (AudioInputStream pcm = ShadowLeradPlayer.pcm16(Files.readAllBytes(Paths.get(input)));
             OutputStream mp3 = new FileOutputStream(output)) {
            LameEncoder encoder = new LameEncoder(pcm.getFormat(), LameEncoder.BITRATE_AUTO,
                    pcm.getFormat().getChannels() == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                    LameEncoder.QUALITY_MIDDLE, false);
            byte[] in = new byte[encoder.getPCMBufferSize()];
            byte[] out = new byte[encoder.getMP3BufferSize()];
            for (int n; (n = pcm.readNBytes(in, 0, in.length)) > 0; ) {
                mp3.write(out, 0, encoder.encodeBuffer(in, 0, n, out));
            }
            mp3.write(out, 0, encoder.encodeFinish(out));
            encoder.close();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
