/*
 * Holds the audio parameters and port for a voice stream: AudioRecorder passes samplepanInHz,
 * audioChannel and audioFormat to AudioRecord as sample rate, channel configuration and encoding,
 * and ZenrevoVoiceHelper opens its TCP socket on voicePort. Every field is 0 until set.
 */
package com.zenrevo.remote2.core.model.voice;

public class ZenrevoVoiceFormat {

    private int audioFormat;
    private int audioChannel;
    private int samplepanInHz;
    private int encode;
    /**
     * Port on the connected device's IP that openStream in ZenrevoVoiceHelper connects to.
     */
    private int voicePort;

    public int getVoicePort() {
        return voicePort;
    }

    public void setVoicePort(int voicePort) {
        this.voicePort = voicePort;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public int getSamplepanInHz() {
        return samplepanInHz;
    }

    public void setSamplepanInHz(int samplepanInHz) {
        this.samplepanInHz = samplepanInHz;
    }

    public int getEncode() {
        return encode;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }

    @Override
    public String toString() {
        return "ZenrevoVoice={audioFormat=" + audioFormat + ", audioChannel=" + audioChannel + ",samplepanInHz=" + samplepanInHz + ",encode=" + encode + "}";
    }
}
