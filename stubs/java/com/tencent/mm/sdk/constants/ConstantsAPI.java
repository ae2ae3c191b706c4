// Stand-in for the WeChat SDK's ConstantsAPI (a billing service, not reachable here): the
// answer type of a payment.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
