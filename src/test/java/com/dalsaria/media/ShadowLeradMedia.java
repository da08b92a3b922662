package com.dalsaria.media;

import com.dalsaria.media.player.ShadowLeradPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.sound.sampled.AudioInputStream;

/**
 * Stand-in for the native media routines of LeradMedia (leradmedia, which cannot load on the JVM): the duration
 * of an audio file, in milliseconds, from its PCM as the JVM's sound API decodes it; -1 for a file it cannot read.
 */
@Implements(LeradMedia.class)
public class ShadowLeradMedia {
    @Implementation
    protected int nativeGetDuration(String url) {
        try (AudioInputStream pcm = ShadowLeradPlayer.pcm16(Files.readAllBytes(Paths.get(url)))) {
            return (int) (pcm.readAllBytes().length * 1000L / pcm.getFormat().getFrameSize() / (long) pcm.getFormat().getSampleRate());
        } catch (Exception e) {
            return -1;
        }
    }
}
