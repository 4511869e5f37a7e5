// Stand-in for WeChat OpenSDK's ConstantsAPI (WeChat is a sign-in and billing service whose app
// can't run here): the command types of the requests and responses that this app sends and reads.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
