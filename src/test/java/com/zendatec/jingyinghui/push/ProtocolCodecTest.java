/*
 * Checks that MsgDecoder.readPacket reads back what AppUtils.encodeHeartBeat writes. It also
 * checks that, after stray bytes and a damaged frame, the decoder yields null once and then the
 * next good frame. Every frame comes from heartbeat(), which fixes all fields but msgNo.
 */
package com.zendatec.jingyinghui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.protocol.MsgDecoder;
import com.zendatec.jingyinghui.protocol.MsgHeartBeat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The chat socket's frames (MsgDecoder's header comment): the decoder reads what the app's
 * encoders write, and a damaged frame is dropped without losing the ones after it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolCodecTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void heartbeatTheAppWritesDecodesToTheSameFields() throws Exception {
        MsgHeartBeat beat = heartbeat(1400000000123L);
        byte[] frame = AppUtils.encodeHeartBeat(beat);
        // The whole frame is 62 bytes while its length field reads 46, so 16 bytes lie outside
        // what that field counts.
        assertEquals(62, frame.length);

        MsgHeartBeat read = (MsgHeartBeat) MsgDecoder.readPacket(new ByteArrayInputStream(frame));
        // heartbeat() never sets msgType or loginType, so 6 and 1 come from the encoder or the
        // message's own defaults.
        assertEquals(6, read.msgType);
        assertEquals(1400000000123L, read.msgNo);
        assertEquals(46, read.length);
        assertEquals(1, read.loginType);
        assertEquals(4700901L, read.fromCustId);
        assertEquals("0123456789abcdef0123456789abcdef", read.loginAuth);
    }

    @Test
    public void corruptedFrameIsSkippedAndTheNextOneRead() throws Exception {
        byte[] damaged = AppUtils.encodeHeartBeat(heartbeat(1L));
        // Flips one bit (0x10) inside the first frame so it no longer decodes as it was written.
        damaged[30] ^= 0x10;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Two stray bytes ahead of the damaged frame, which the decoder has to get past as well.
        stream.write(new byte[] { 0x00, 0x7f });
        stream.write(damaged);
        stream.write(AppUtils.encodeHeartBeat(heartbeat(2L)));
        InputStream in = new ByteArrayInputStream(stream.toByteArray());

        // The stray bytes and the damaged frame together give a single null rather than an
        // exception, and the very next call returns msgNo 2.
        assertNull(MsgDecoder.readPacket(in));
        assertEquals(2L, MsgDecoder.readPacket(in).msgNo);
        // With nothing left to read, readPacket throws IOException instead of returning null
        // again.
        try {
            MsgDecoder.readPacket(in);
            fail("the end of the stream must end the reading");
        } catch (IOException expected) {
        }
    }

    private static MsgHeartBeat heartbeat(long msgNo) {
        MsgHeartBeat beat = new MsgHeartBeat();
        beat.msgNo = msgNo;
        beat.fromCustId = 4700901L;
        beat.loginAuth = "0123456789abcdef0123456789abcdef";
        return beat;
    }
}
