package android.support.v4.view.a;

import android.view.accessibility.AccessibilityNodeInfo;

public class h
{
  public static String a(Object nodeInfo)
  {
    // Caller must pass an AccessibilityNodeInfo; anything else throws ClassCastException.
    return ((AccessibilityNodeInfo)nodeInfo).getViewIdResourceName();
  }
}
