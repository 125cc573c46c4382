// Stand-in for a sound device (this machine has none): offers the StandInMixer to javax.sound.sampled.
package standin.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class StandInMixerProvider extends MixerProvider {
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {StandInMixer.INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == StandInMixer.INFO) {
            return StandInMixer.MIXER;
        }
        throw new IllegalArgumentException("not this provider's mixer: " + info);
    }
}
