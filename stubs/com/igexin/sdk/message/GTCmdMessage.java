// Stand-in for GeTui's GTCmdMessage (com.igexin.sdk.message, not served): the result of a push command (the app only
// takes it as a parameter type).
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
}
