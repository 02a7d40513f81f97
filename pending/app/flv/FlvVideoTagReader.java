/*
 * Reads AVC video tag payloads from FLV: the decoder configuration record becomes the output
 * format, and length-prefixed NAL units are rewritten as start-code-prefixed sample data. The
 * frame type read from the header is stored for processPayload. processPayload writes samples only
 * after a format has been written, and after construction or a seek it waits for a keyframe first.
 */
package app.flv;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader$UnsupportedFormatException;

import app.util.TextUtil;

import le.m0_2;

import yf.l0_2;
import yf.s0_2;

public final class FlvVideoTagReader extends FlvTagReader {

    public final s0_2 startCode;
    public final s0_2 lengthBuffer;
    public int nalLengthSize;
    public int frameType;
    public boolean formatWritten;
    public boolean keyframeWritten;

    public FlvVideoTagReader(m0_2 output) {
        super(output);
        this.startCode = new s0_2(l0_2.NAL_START_CODE);
        this.lengthBuffer = new s0_2(4);
    }

    @Override
    public final boolean isVideoHeaderValid(s0_2 data) {
        int header = data.readUnsignedByte();
        int type = (header >> 4) & 15;
        int codecId = header & 15;
        // Only AVC video is supported.
        if (codecId != 7) {
            throw sneakyThrow(new TagPayloadReader$UnsupportedFormatException(TextUtil.concatIntAndString(codecId, "Video format not supported: ")));
        }
        this.frameType = type;
        // Frame type 5 returns false, so consume skips the payload entirely.
        return type != 5;
    }

    @Override
    public final boolean processPayload(s0_2 data, long timeUs) {
        int packetType = data.readUnsignedByte();
        // The 24-bit offset is in milliseconds and is scaled to microseconds; for example, offset
        // 40 with timeUs 1,000,000 gives 1,040,000.
        long sampleTimeUs = data.readInt24() * 1000L + timeUs;
        // Packet type 0 carries the decoder configuration, type 1 carries NAL units.
        if (packetType == 0 && !this.formatWritten) {
            s0_2 config = new s0_2(new byte[data.bytesLeft()]);
            data.readBytes(config.getData(), 0, data.bytesLeft());
            zf.a_2 avcConfig = zf.a_2.parse(config);
            this.nalLengthSize = avcConfig.nalUnitLengthFieldLength;
            this.output.format(new Format.Builder().setSampleMimeType("video/avc").setCodecs(avcConfig.codecs).setWidth(avcConfig.width).setHeight(avcConfig.height).setPixelWidthHeightRatio(avcConfig.pixelWidthHeightRatio).setInitializationData(avcConfig.initializationData).build());
            this.formatWritten = true;
            // No sample was written, so this returns false; once formatWritten is set, later
            // configuration packets fall through and are ignored.
            return false;
        }
        if (packetType == 1 && this.formatWritten) {
            boolean isKeyframe = this.frameType == 1;
            // Non-key frames before the first keyframe are dropped, so the output begins at a
            // frame that can be decoded.
            if (this.keyframeWritten || isKeyframe) {
                byte[] lengthData = this.lengthBuffer.getData();
                lengthData[0] = 0;
                lengthData[1] = 0;
                lengthData[2] = 0;
                int size = this.nalLengthSize;
                // Shorter length fields are right-aligned in the four-byte buffer; for example,
                // with nalLengthSize 2 the field fills bytes 2 and 3, and bytes 0 and 1 stay zero.
                int lengthOffset = 4 - size;
                int sampleSize = 0;
                // Each length-prefixed NAL unit is written out behind a start code.
                while (data.bytesLeft() > 0) {
                    data.readBytes(this.lengthBuffer.getData(), lengthOffset, this.nalLengthSize);
                    this.lengthBuffer.setPosition(0);
                    int nalLength = this.lengthBuffer.readUnsignedIntToInt();
                    this.startCode.setPosition(0);
                    this.output.sampleData(this.startCode, 4);
                    this.output.sampleData(data, nalLength);
                    // Each four-byte length field is replaced by a four-byte start code, so every
                    // unit adds nalLength + 4.
                    sampleSize += nalLength + 4;
                }
                // Flag 1 marks the sample as a keyframe.
                this.output.sampleMetadata(sampleTimeUs, isKeyframe ? 1 : 0, sampleSize, 0, null);
                this.keyframeWritten = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void seek() {
        // Clearing this flag makes the first sample written after a seek a keyframe.
        this.keyframeWritten = false;
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
