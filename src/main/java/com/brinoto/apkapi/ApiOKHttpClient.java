/*
 * Wraps an OkHttp client that times out connects and reads after 20 seconds, checks server
 * certificates against the PEM text embedded in openCertificateStream, and sends every call
 * through LoggingInterceptor. newCall builds a fresh header set for each request: language, user
 * agent, device id and MAC, the auth ticket cookie and stored cookies. These go out as request
 * headers, or are put into the URL by NetworkUtil.appendHeaders when encodeParams is true. After a
 * failed call the interceptor calls invalidateClient, which sets a flag under the instance lock,
 * and the next newCall rebuilds the OkHttpClient before using it. The static device fields and
 * user agent are computed when the class loads, and the language value is cached on first use.
 */
package com.brinoto.apkapi;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import okio.Buffer;

import cz.msebera.android.httpclient.cookie.Cookie;

import com.brinoto.AppContext;
import com.brinoto.api.PersistentCookieStore;
import com.brinoto.api.RequestParams;
import com.brinoto.model.DeviceInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiOKHttpClient {
    /**
     * Package-visible because LoggingInterceptor logs under this class's tag.
     */
    final static String TAG = ApiOKHttpClient.class.getSimpleName();
    private final PersistentCookieStore cookieStore;
    /**
     * These static fields are set at class load, and getUserAgent reads the window manager through
     * AppContext, so the application context must be available before this class is first touched.
     */
    public static String deviceMac = DeviceInfo.getLocalMacAddress();
    public static String deviceId = DeviceInfo.getDeviceIdHash();
    public static String userAgent = getUserAgent();
    /**
     * Filled once by getCurrentAcceptLanguage and never reset, so a locale change after the first
     * request is not reflected in later headers.
     */
    private static String acceptLanguageCache;
    private OkHttpClient okHttpClient;
    /**
     * Set by invalidateClient and cleared by newCall after rebuilding; both read and write it only
     * while holding this instance's lock.
     */
    private Boolean clientDirty = false;

    /**
     * 客户端
     *
     * @param store cookie
     */
    public ApiOKHttpClient(PersistentCookieStore store) {

        // The store may be null; newCall then sends the ticket cookie alone.
        this.cookieStore = store;
        initClient();
    }

    /**
     * 初始化客户端
     */
    private void initClient() {
        // Replaces okHttpClient with an instance configured from scratch; calls created earlier
        // keep using the old instance.
        okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(20, TimeUnit.SECONDS);

        // The key and trust managers come from a key store holding only the embedded certificate,
        // so server certificates are checked against it rather than against the platform's default
        // set.
        SSLContext sslContext = createSslContext(openCertificateStream());
        okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());

        okHttpClient.setRetryOnConnectionFailure(true);
        // A proxy state of 1 only produces an error log; no proxy is configured on the client
        // here.
        if (NetworkUtil.getProxyState(AppContext.getContext()) == 1) {
            Log.error(TAG, "客户端使用了 代理 host=" + NetworkUtil.getHostIp() + " port:" + NetworkUtil.getHostPort());
        }
        // The interceptor holds this wrapper rather than the OkHttpClient, so its invalidateClient
        // call reaches the flag that newCall checks.
        okHttpClient.interceptors().add(new LoggingInterceptor(this));
        okHttpClient.setRetryOnConnectionFailure(true);


    }

    /**
     * 通过上下文获取一个 api client
     *
     * @param context 上下文
     * @return 客户端
     * @throws IllegalStateException {@code ApiOKHttpClient} is not available
     */
    public static ApiOKHttpClient fromContext(Context context) {
        // Tries the given context first, then the application context; Android's getSystemService
        // returns null for a name it does not know, which is what the null checks catch.
        ApiOKHttpClient client = (ApiOKHttpClient) context.getSystemService("com.brinoto.api.ApiOKHttpClient");
        if (client == null) {
            client = (ApiOKHttpClient) context.getApplicationContext().getSystemService(
                    "com.brinoto.api.ApiOKHttpClient");
        }

        if (client == null) {
            throw new IllegalStateException("ApiOKHttpClient not available");
        }
        return client;
    }

    public Call newCall(Request request) {
        // Default form: headers go on the request, not into the URL.
        return newCall(request, false);
    }

    public Call newCall(Request request, boolean encodeParams) {
        OkHttpClient client;
        // The client is copied into a local while holding the lock, so a rebuild triggered by
        // another thread cannot swap it out halfway through building this call.
        synchronized (this) {
            if (clientDirty) {
                // 客户端已被置脏，重建客户端
                initClient();
                clientDirty = false;
            }
            client = okHttpClient;
        }
        //添加头部
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.removeAll("Accept-Encoding");
        headerBuilder.removeAll("Accept-Language");
        headerBuilder.add("Accept-Language", getCurrentAcceptLanguage());
        //ua
        headerBuilder.removeAll("User-Agent");
        headerBuilder.add("User-Agent", userAgent);
        headerBuilder.removeAll("Device-Id");
        headerBuilder.add("Device-Id", deviceId);
        headerBuilder.removeAll("Device-MAC");
        headerBuilder.add("Device-MAC", deviceMac);

        //cookie
        headerBuilder.removeAll("Cookie");
        // For a ticket abc the header is Cookie: p="abc"; a null or empty ticket adds no Cookie
        // header.
        String authTicket = AuthHelper.getInstance().getTicket();
        if (!TextUtils.isEmpty(authTicket)) {
            headerBuilder.add("Cookie", String.format("p=\"%s\"", authTicket));
        }

        if (cookieStore != null) {
            // Each stored cookie becomes a header named after the cookie, so a cookie sid with
            // value 42 yields the header "sid: 42".
            for (Cookie cookie : cookieStore.getCookies()) {
                Log.debug(TAG, "newCall: cookie  " + cookie.getName());
                headerBuilder.add(cookie.getName(), cookie.getValue());
            }
        }
        //appendToUrl
        Request builtRequest = null;
        // With encodeParams the built headers go only into the URL, and the request keeps its
        // original headers.
        if (encodeParams) {

            String url = request.urlString();
            String urlWithHeaders = NetworkUtil.appendHeaders(url, headerBuilder.build());
            builtRequest = request.newBuilder().url(urlWithHeaders).build();
        } else {
            builtRequest = request.newBuilder().headers(headerBuilder.build()).build();
        }
        // Method, URL and headers are logged only when debug is on; the statistics copy
        // additionally skips "gather/gzip" requests.
        if (Log.debugEnabled) {
            String message = builtRequest.method() + " url=" + builtRequest.urlString() + "  " + builtRequest.headers();
            Log.debug(TAG, message);
            if (Log.sendLogEnabled && !message.contains("gather/gzip")) {
                com.brinoto.utils.Log.recordStatistic(TAG, message);
            }
        }
        return client.newCall(builtRequest);
    }

    public Response execute(Request request) throws IOException {
        Call call = newCall(request);
        Response response = null;
        try {
            // A NullPointerException is swallowed and null is returned, while IOException
            // propagates, so callers must handle both a null response and an exception.
            response = call.execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return response;
    }

    public Response execute(Call call) throws IOException {
        Response response = null;
        try {
            response = call.execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * @param url    地址
     * @param params 参数
     * @return 回应
     */
    public Response post(String url, RequestParams params) throws IOException {
        // A file body takes precedence; the form body is used only when getFilePostRequest returns
        // null.
        RequestBody body = params.getFilePostRequest();
        if (body == null) {
            body = params.getPostFormRequest();
        }

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = newCall(request);

        Response response = null;
        try {
            response = call.execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @param url     地址
     * @param params 参数
     * @return 回应
     */
    public Response postEncoded(String url, RequestParams params) throws IOException {
        RequestBody body = params.getFilePostRequest();
        if (body == null) {
            body = params.getPostFormRequest();
        }

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // Same as post, except the common headers are put into the URL.
        Call call = newCall(request, true);

        Response response = null;
        try {
            response = call.execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return response;
    }

    public Response get(String url, RequestParams params) throws IOException {
        // Parameters go into the query string via NetworkUtil.appendParams; the request has no
        // body.
        String allUrl = NetworkUtil.appendParams(url, params);
        Request request = new Request.Builder()
                .url(allUrl)
                .get()
                .build();
        Call call = newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return response;
    }


    public static String getCurrentAcceptLanguage() {
        // The locale is read on every call but used only while the cache is empty.
        final Locale current = Locale.getDefault();

        if (null == acceptLanguageCache) {
            StringBuilder buffer = new StringBuilder();
            appendLanguage(buffer, current);
            acceptLanguageCache = buffer.toString();
        }

        return acceptLanguageCache;
    }

    private static void appendLanguage(StringBuilder buffer, Locale locale) {
        // Gives language or language_country, e.g. zh with country CN gives "zh_CN", and en
        // without a country gives "en".
        String language = normalizeLanguage(locale.getLanguage());
        if (language != null) {
            buffer.append(language);

            String country = locale.getCountry();
            // getCountry returns "" rather than null when no country is set, so the separator is
            // added only for a non-empty country.
            if (!TextUtils.isEmpty(country)) {
                buffer.append("_");
                buffer.append(country);
            }
        }
    }

    /**
     * Passes the value through as given; a null language makes appendLanguage leave the buffer
     * empty, so the header value is "".
     */
    private static String normalizeLanguage(String language) {
        if (null == language) {
            return null;
        }

        return language;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String getUserAgent() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Example: density 480 at 1080 by 1920 pixels gives "480dpi; 1080x1920".
        String windowSize = String.format("%sdpi; %sx%s", densityDpi, w, h);
        String userAgent = null;
        String deviceInfo = null;

        try {
            // When manufacturer and brand are equal only one is kept, otherwise the form is
            // "manufacturer/brand".
            if (android.os.Build.MANUFACTURER.equals(android.os.Build.BRAND)) {
                deviceInfo = android.os.Build.MANUFACTURER;
            } else {
                deviceInfo = String.format("%s/%s", android.os.Build.MANUFACTURER, android.os.Build.BRAND);
            }
            // Six fields in order: SDK level/release, screen, maker, model, device, and hardware,
            // which is left blank below API 8.
            userAgent = String.format("(%s/%s; %s; %s; %s; %s; %s)", android.os.Build.VERSION.SDK_INT,
                    android.os.Build.VERSION.RELEASE, windowSize, deviceInfo, android.os.Build.MODEL,
                    android.os.Build.DEVICE, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ?
                            android.os.Build.HARDWARE : "");
        } catch (Exception err) {
            // If building the full string throws, only SDK level and release are kept; if even
            // that fails, a fixed text is used.
            try {
                userAgent = String.format("(%s/%s)", android.os.Build.VERSION.SDK_INT, android.os.Build.VERSION.RELEASE);
            } catch (Exception fallBackErr) {
                userAgent = "(unknown build)";
            }
        }

        // The device part is wrapped with the API version and channel from BuildUtils.
        return String.format("Jimeoapp %s.%s (Android %s)", BuildUtils.getApiVersion(), BuildUtils.getChannel(),
                userAgent);
    }


    /**
     * Puts the PEM text into an okio Buffer and returns it as an InputStream, which
     * CertificateFactory then reads.
     */
    private InputStream openCertificateStream() {
        Buffer builder = new Buffer();
        builder.writeUtf8("-----BEGIN CERTIFICATE-----\n" +
                "MIICXzCCAcgCCQCCRjTmc8jykTANBgkqhkiG9w0BAQUFADB0MQswCQYDVQQGEwJD\n" +
                "TjEQMA4GA1UECBMHQmVpamluZzERMA8GA1UEBxMIQ2hhb3lhbmcxFjAUBgNVBAoT\n" +
                "DUxvbmdiZWFjaC1pbmMxDzANBgNVBAsTBk1vYmlsZTEXMBUGA1UEAxQOKi5qaWVt\n" +
                "b2FwcC5jb20wHhcNMTUwNTAxMDUwNTEwWhcNMjUwNDI4MDUwNTEwWjB0MQswCQYD\n" +
                "VQQGEwJDTjEQMA4GA1UECBMHQmVpamluZzERMA8GA1UEBxMIQ2hhb3lhbmcxFjAU\n" +
                "BgNVBAoTDUxvbmdiZWFjaC1pbmMxDzANBgNVBAsTBk1vYmlsZTEXMBUGA1UEAxQO\n" +
                "Ki5qaWVtb2FwcC5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKON6DUD\n" +
                "0KK89Y5yRGeHG+EmeAp+7eP+UVjiuBKo3qkWP/XvX/3vUpiFo0nY4YYurlavRybw\n" +
                "QJ2nEOM0ZgKt0EtGMLYRGvoBZPW/jTdlAT7ilWBh432J7sRNt3Bhl8QCJrKqU9Ko\n" +
                "owKGyjZr0tlWHc+naqrauRkJ7gFxV8hvd30LAgMBAAEwDQYJKoZIhvcNAQEFBQAD\n" +
                "gYEAQYAnOR5MM8Bnp7hoFvjTpyAP+Cfa017IMQjp6sq+vG9C3MR6QBOgNQPPsIzw\n" +
                "ZI40BT0L89vpPfESEMcsV0pNyvHt3WUx8qklG5awgScJ1+43SQ/VjpC1KknPKUag\n" +
                "rVUrB2JhdXCEXug+7viSpH5w76Ne7cPI8M0L/UmodlBa8NA=\n" +
                "-----END CERTIFICATE-----\n");
        return builder.inputStream();
    }

    public SSLContext createSslContext(InputStream cert) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Every certificate in the stream is read; an empty result is rejected with
            // IllegalArgumentException instead of producing a context that trusts nothing.
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(cert);
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            // The same password loads the empty key store and initialises the key manager factory.
            char[] password = "brinoto".toCharArray();
            KeyStore keyStore = createKeyStore(password);
            Iterator<? extends Certificate> it = certificates.iterator();
            int index = 0;
            while (it.hasNext()) {
                Certificate certificate = it.next();
                // Aliases are positions "0", "1" and so on, so each certificate gets its own
                // entry.
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
            }

            // The store holds only certificate entries, so the key managers have no private key to
            // offer.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            return sslContext;
        } catch (GeneralSecurityException e) {
            // Security failures are rethrown unchecked, so they escape initClient and therefore
            // the constructor or newCall.
            throw new RuntimeException(e);
        }
    }

    private KeyStore createKeyStore(char[] password) throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty store; an IOException is not expected
            // here, so it is turned into an AssertionError.
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 置客户端为“脏”，下一次执行请求将重建客户端
     */
    public void invalidateClient() {
        // Only sets the flag; the rebuild happens in the next newCall, so calls already created
        // keep the old client.
        synchronized (this) {
            clientDirty = true;
        }
    }

}
