// Stand-in for the bytedance ad SDK's Stub_SingleTask_Activity_T (no ad SDK is here): a plain activity.
package com.bytedance.sdk.openadsdk.stub.activity;

public class Stub_SingleTask_Activity_T extends android.app.Activity {
}
