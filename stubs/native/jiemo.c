/* Stand-in for the app's native voice codec library "jiemo" (com.brinoto.jni.AudioLib), whose
 * original is not available. Encodes a 16-bit PCM WAV file to G.711 mu-law (header "JMU1",
 * sample rate, sample count) and decodes it back to 16-bit PCM. Built by the pom with gcc. */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <string.h>

static FILE *decoder;

static uint8_t mulaw_encode(int16_t pcm) {
    int sign = (pcm >> 8) & 0x80, sample = pcm, exponent = 7, mantissa;
    if (sign) sample = -sample;
    if (sample > 32635) sample = 32635;
    sample += 0x84;
    for (int mask = 0x4000; !(sample & mask) && exponent > 0; mask >>= 1) exponent--;
    mantissa = (sample >> (exponent + 3)) & 0x0F;
    return (uint8_t) ~(sign | (exponent << 4) | mantissa);
}

static int16_t mulaw_decode(uint8_t u) {
    u = ~u;
    int sign = u & 0x80, exponent = (u >> 4) & 0x07, mantissa = u & 0x0F;
    int sample = (((mantissa << 3) + 0x84) << exponent) - 0x84;
    return (int16_t) (sign ? -sample : sample);
}

static uint32_t le32(const uint8_t *b) { return b[0] | b[1] << 8 | b[2] << 16 | (uint32_t) b[3] << 24; }

JNIEXPORT jint JNICALL Java_com_brinoto_jni_AudioLib_audioEncoder(JNIEnv *env, jclass cls, jstring src, jstring dst) {
    const char *in_path = (*env)->GetStringUTFChars(env, src, 0), *out_path = (*env)->GetStringUTFChars(env, dst, 0);
    FILE *in = fopen(in_path, "rb"), *out = in ? fopen(out_path, "wb") : NULL;
    int result = -1;
    uint8_t header[44];
    if (in && out && fread(header, 1, 44, in) == 44 && memcmp(header, "RIFF", 4) == 0) {
        uint32_t rate = le32(header + 24), count = 0;
        uint8_t head[12] = {'J', 'M', 'U', '1'};
        memcpy(head + 4, &rate, 4);
        fwrite(head, 1, 12, out);
        int16_t pcm;
        while (fread(&pcm, 2, 1, in) == 1) { fputc(mulaw_encode(pcm), out); count++; }
        fseek(out, 8, SEEK_SET);
        fwrite(&count, 4, 1, out);
        result = (int) count;
    }
    if (in) fclose(in);
    if (out) fclose(out);
    (*env)->ReleaseStringUTFChars(env, src, in_path);
    (*env)->ReleaseStringUTFChars(env, dst, out_path);
    return result;
}

JNIEXPORT jint JNICALL Java_com_brinoto_jni_AudioLib_initDecorder(JNIEnv *env, jclass cls, jstring path, jint channel) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    uint8_t head[12];
    if (decoder) fclose(decoder);
    decoder = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!decoder || fread(head, 1, 12, decoder) != 12 || memcmp(head, "JMU1", 4) != 0) {
        if (decoder) fclose(decoder);
        decoder = NULL;
        return -1;
    }
    return 1024;
}

JNIEXPORT jint JNICALL Java_com_brinoto_jni_AudioLib_decorderRead(JNIEnv *env, jclass cls, jshortArray pcm, jint offset, jint size) {
    if (!decoder) return -1;
    uint8_t bytes[4096];
    jshort samples[4096];
    if (size > 4096) size = 4096;
    int n = (int) fread(bytes, 1, size, decoder);
    for (int i = 0; i < n; i++) samples[i] = mulaw_decode(bytes[i]);
    if (n > 0) (*env)->SetShortArrayRegion(env, pcm, offset, n, samples);
    return n;
}

JNIEXPORT void JNICALL Java_com_brinoto_jni_AudioLib_destoryDecorder(JNIEnv *env, jclass cls) {
    if (decoder) fclose(decoder);
    decoder = NULL;
}
