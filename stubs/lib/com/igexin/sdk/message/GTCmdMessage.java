// Stand-in for Getui's GTCmdMessage: the result of a command sent to the push service (none are sent on this machine).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
