// Stand-in for the GeTui push SDK (com.igexin.sdk): only the members this app calls.
// Used only as a parameter type.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
