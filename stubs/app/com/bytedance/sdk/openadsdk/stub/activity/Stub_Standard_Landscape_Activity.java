// Stand-in for the bytedance ad SDK's Stub_Standard_Landscape_Activity (no ad SDK is here): a plain activity.
package com.bytedance.sdk.openadsdk.stub.activity;

public class Stub_Standard_Landscape_Activity extends android.app.Activity {
}
