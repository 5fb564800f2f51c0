// Stand-in for org.springframework.http.client.OkHttpRequestFactory (Spring for Android's OkHttp
// request factory), which spring-android-rest-template 1.0.1.RELEASE does not have. It makes
// requests with HttpURLConnection; setConnectTimeout and setReadTimeout come from the parent.
package org.springframework.http.client;

public class OkHttpRequestFactory extends SimpleClientHttpRequestFactory {
}
