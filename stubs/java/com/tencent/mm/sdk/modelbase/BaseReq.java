// Stand-in for the WeChat SDK's BaseReq (a billing service, not reachable here): the base of
// the requests IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
