/*
 * Contract for turning a response stream into a result delivered to mResult; anything it throws
 * ends the request in misfired.
 */
package com.fenlerio.zm.integration;

import java.io.InputStream;

public interface Process {
	public void process(InputStream in, Result mResult) throws Exception;
}
