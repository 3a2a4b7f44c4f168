// Stand-in for Facebook's SDK class ShareContent: what can be shared (stubs/, not the real SDK).
package com.facebook.share.model;

public abstract class ShareContent {
}
