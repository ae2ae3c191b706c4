/*
 * Reads an HTTP response stream fully into memory, decodes it as UTF-8 and posts the text,
 * together with its Result, to the given Handler under code PROCESS_TYPE_STRING.
 */
package com.fenlerio.zm.integration;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 处理返回的流数据成String对象
 *
 */
public class ProcessForString implements Process {

	private Handler handler;

	public ProcessForString(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void process(InputStream in, Result mResult) throws Exception {
		byte[] temp = new byte[256];
        int len = 0;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads in 256-byte chunks until the end of the stream. Decoding happens once at the end,
        // so a multi-byte character split across chunks still decodes correctly, and an empty body
        // yields an empty string.
        while ((len = in.read(temp)) != -1) {
        	buf.write(temp, 0, len);
        }
		HttpConnection.Entity mEntity = new HttpConnection.Entity();
		mEntity.mResult = mResult;
		mEntity.obj = new String(buf.toByteArray(), Charset.forName("UTF-8"));
		handler.obtainMessage(Result.PROCESS_TYPE_STRING, mEntity).sendToTarget();
	}

}
