package com.fenlerio.zm.integration;

import android.os.Handler;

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
        StringBuffer buf = new StringBuffer();
        while ((len = in.read(temp)) != -1) {
        	buf.append(new String(temp, 0, len, Charset.forName("UTF-8")));
        }
		HttpConnection.Entity mEntity = new HttpConnection.Entity();
		mEntity.mResult = mResult;
		mEntity.obj = buf.toString();
		handler.obtainMessage(Result.PROCESS_TYPE_STRING, mEntity).sendToTarget();
	}

}
