// Stand-in for AgentWeb (com.just.agentweb.MiddlewareWebChromeBase), which is not served by Maven Central: a
// WebChromeClient that subclasses extend, with the platform's default handling.
package com.just.agentweb;

import android.webkit.WebChromeClient;

public class MiddlewareWebChromeBase extends WebChromeClient {
}
