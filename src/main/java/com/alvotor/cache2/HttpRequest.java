/*
 * Sends one HTTP GET or POST with Apache HttpClient and hands the response stream to subclass
 * parsing. A constructor either copies URL, method, timeout, cache time and headers from an
 * ApiRequest, or takes a URL alone or with an image view. For the ApiRequest case, encodeParams
 * then folds the form fields into the query string or a request body. load calls sendRequest,
 * checks the status, opens the stream and unzips it if needed, then returns parseResponse's result
 * or an error string. loadAndNotify runs load and, when the flags allow it, feeds the result back
 * to the ApiRequest as its body and executes it.
 */
package com.alvotor.cache2;

import android.util.Log;

import com.alvotor.ui.MaskImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpRequest {
    public String logTag;
    // /////////////////////////////////////////////////
    protected boolean enabled;
    /** 该请求是否有一个视图(View)载体 */
    protected boolean hasView;
    /** 该请求是否已经被中止任务操作 */
    protected boolean aborted;
    /** 调试方式(只对log输出有效) */
    protected boolean debug;
    /** 该请求在获取到网络数据时是否需要去缓存资源 */
    protected boolean cacheEnabled;

    /**
     * Name/value pairs for the POST entity; sendRequest appends every formData entry here before
     * building the entity.
     */
    private List<NameValuePair> postParams;
    /** 该请求获取网络数据时的超时时间(毫秒) */
    private int timeoutMs;
    /** 该请求对于网络资源的缓存时间(毫秒) */
    public long cacheTime;
    /** 请求失败时的重试次数，默认为0(不重试) */
    public int retryCount;
    /** 此请求的标签 */
    protected String tag;
    /** 此请求的链接地址 */
    protected String url;
    /** 此请求的请求方法，默认为GET */
    protected String method;

    /** 此请求所对应的请求数据 */
    private String requestBody;

    // ////////////////////////////////////////////////////
    /** 已经获取到网络资源的后续回调处理对象 */
    public ApiRequest task;
    /** 如果该请求包含一个目标视图 */
    protected MaskImageView view;
    /** 视图所对应的标识 */
    protected String label;
    /** 是否使用自定义的https连接 */
    protected boolean trustAll;
    /** 该请求是否已经完整成功 */
    protected boolean succeeded;
    /** 判断此HTTP请求是否已经被停止 */
    protected boolean paused;
    /** 是否支持接受Gzip压缩的报文以减轻网络压力 */
    protected boolean acceptGzip;
    /** 此请求的所有HTTP请求报头 */
    private HashMap<String, String> headers;
    /** 此请求POST的表单数据&符合的key/value参数 */
    private HashMap<String, String> formData;

    // ///////////////////////////////////////////////////
    /** HTTP连接数据流对象，用于读取数据 */
    protected InputStream stream;
    /** HTTP连接的读取操作，用于读取数据 */
    protected BufferedReader reader;
    /** 服务器响应内容的大小(byte计数) */
    private long contentLength;
    /** 此请求的HTTP请求对象 */
    private HttpUriRequest request;

    /**
     * Builds a plain GET request for url with the defaults set above: 30 s timeout, gzip accepted,
     * no caching and no view.
     */
    public HttpRequest(String url) {
        this.logTag = "HttpRequest";
        this.enabled = false;
        this.hasView = false;
        this.aborted = false;
        this.debug = false;
        this.cacheEnabled = false;
        this.postParams = new ArrayList();
        this.timeoutMs = 30 * 1000;
        this.cacheTime = 0;
        this.retryCount = 0;
        this.url = "";
        this.method = "GET";
        this.requestBody = "";
        this.trustAll = false;
        this.succeeded = false;
        this.paused = false;
        this.acceptGzip = true;
        this.headers = new HashMap<String, String>();
        this.formData = new HashMap<String, String>();
        this.stream = null;
        this.reader = null;
        this.contentLength = 0;
        this.request = null;

        this.url = url;
    }

    /**
     * Takes its settings from the task and keeps a reference to it, so loadAndNotify can hand the
     * response back.
     */
    public HttpRequest(ApiRequest task) {
        this.logTag = "HttpRequest";
        this.enabled = false;
        this.hasView = false;
        this.aborted = false;
        this.debug = false;
        this.cacheEnabled = false;
        this.postParams = new ArrayList();
        this.timeoutMs = 30 * 1000;
        this.cacheTime = 0;
        this.retryCount = 0;
        this.url = "";
        this.method = "GET";
        this.requestBody = "";
        this.trustAll = false;
        this.succeeded = false;
        this.paused = false;
        this.acceptGzip = true;
        this.headers = new HashMap();
        this.formData = new HashMap();
        this.stream = null;
        this.reader = null;
        this.contentLength = 0;
        this.request = null;

        this.task = task;

        this.url = task.getUrl();
        this.trustAll = false;
        this.cacheTime = task.getCacheTime();
        this.timeoutMs = task.getTimeout();
        // The task's header map is shared, not copied, so headers added to the task later still go
        // out with the request.
        this.headers = task.getHeaders();
        this.method = task.getMethod();
        // Logging of the URL and POST fields follows the task's done flag.
        this.debug = task.isDone();

        // This must run after method is set above, because encodeParams chooses between query
        // string and body by comparing method with GET.
        encodeParams(task.getParams());
    }

    /**
     * For loads tied to a MaskImageView; the tag argument is stored as label, not as tag, and
     * hasView is forced to true.
     */
    public HttpRequest(String url, String tag, MaskImageView view, boolean cacheEnabled) {
        this.logTag = "HttpRequest";
        this.enabled = false;
        this.hasView = false;
        this.aborted = false;
        this.debug = false;
        this.cacheEnabled = false;
        this.postParams = new ArrayList();
        this.timeoutMs = 30 * 1000;
        this.cacheTime = 0;
        this.retryCount = 0;
        this.url = "";
        this.method = "GET";
        this.requestBody = "";
        this.trustAll = false;
        this.succeeded = false;
        this.paused = false;
        this.acceptGzip = true;
        this.headers = new HashMap();
        this.formData = new HashMap();
        this.stream = null;
        this.reader = null;
        this.contentLength = 0;
        this.request = null;

        this.url = url;
        this.view = view;
        this.hasView = true;
        this.cacheEnabled = cacheEnabled;
        this.label = tag;
    }

    public final HttpRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final String getUrl() {
        return this.url;
    }

    private HttpRequest encodeParams(HashMap<String, String> formData) {
        this.formData = formData;

        if (this.formData != null) {
            //  构建&符合的key/value参数
            StringBuilder bodyData = new StringBuilder();
            Iterator keys = this.formData.keySet().iterator();
            while (true) {
                // The loop only leaves here, after every key has been read, so the URL or body is
                // written once with the complete string.
                if (!keys.hasNext()) {
                    //  如果该HTTP请求是GET类型的
                    if (this.method.equals("GET")) {
                        int index = this.url.indexOf("?");
                        if (index == -1) {
                            this.url += "?" + bodyData.toString();
                        } else if (index == this.url.length() - 1) {
                            this.url += bodyData.length() > 0 ? bodyData.toString().substring(1) : "";
                        } else {
                            this.url += bodyData.toString();
                        }
                    } else {
                        //  其它请求方式(POST)去掉开头的&作为请求数据
                        this.requestBody = bodyData.length() > 0 ? bodyData.toString().substring(1) : "";
                    }
                    break;
                }

                String key = (String)keys.next();
                // Null keys and null values are skipped, so they appear neither in the URL nor in
                // the body.
                if ((key != null) && (this.formData.get(key) != null)) {
                    bodyData.append("&");
                    bodyData.append(key);
                    bodyData.append("=");
                    try {
                        bodyData.append(URLEncoder.encode(this.formData.get(key), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }

    /**
     * 重置重试次数
     * @return 此HTTP请求本身
     */
    public final HttpRequest resetRetry() {
        this.retryCount = 0;
        return this;
    }

    /**
     * 可在子类中重写，按偏移量解析网络返回的数据
     * @param offset 偏移量
     * @return 解析结果
     */
    public Object parseChunk(long offset) {
        return null;
    }

    /**
     * 关闭该HTTP请求所引用的数据流和读写操作句柄
     */
    public final void closeStreams() {
        // Reader and stream are closed in separate try blocks, so a failure closing one still
        // closes the other; null handles are skipped.
        try {
            if (this.reader != null) {
                this.reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要在子类中每次都去解析网络返回的流数据内容
     * @return HTTP请求所返回的下载资源
     */
    public Object parseResponse() {
        return null;
    }

    /**
     * 发送 HTTP(GET/POST) 请求<br>
     * 如果发生连接错误，会由重试处理器重新发送请求
     * @return HTTP请求响应结果，失败时为null
     */
    private HttpResponse sendRequest() {
        HttpResponse res = null;

        if (this.debug) {
            Log.i(this.logTag, this.url);
        }

        // 如果请求方法是POST请求则然后进行body报文设置
        if (this.method.equals("POST")) {
            // The POST entity is built now from the formData map, so entries put into a shared
            // params map after construction are sent too; requestBody is not what gets sent.
            HttpPost post = new HttpPost(this.url);
            try {
                Iterator paramsIter = this.formData.keySet().iterator();
                while (paramsIter.hasNext()) {
                    String key = (String)paramsIter.next();
                    this.postParams.add(new BasicNameValuePair(key, this.formData.get(key)));
                    if (this.debug) {
                        Log.i(this.logTag, key + " = " + this.formData.get(key));
                    }
                }
                post.setEntity(new UrlEncodedFormEntity(this.postParams, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An encoding failure stops the send with null, which load reports as a failed
                // fetch.
                return null;
            }
            this.request = post;
        } else {
            this.request = new HttpGet(this.url);
        }

        // Gzip is requested by default; load unwraps the body only when the response declares
        // Content-Encoding gzip.
        if (this.acceptGzip) {
            this.request.addHeader("Accept-Encoding", "gzip");
        } else {
            this.request.addHeader("Accept-Encoding", "identity");
        }
        // setHeader replaces earlier values, but the custom headers below use addHeader, so a
        // custom Accept or User-Agent is sent alongside these, not instead of them.
        this.request.setHeader("Accept", "q=0.9,*/*");
        this.request.setHeader("User-Agent", "Mozilla/5.0 " +
                "Android ExampleApp");

        // 添加定制的报头字段
        if (this.headers != null) {
            Iterator i = this.headers.keySet().iterator();
            while (i.hasNext()) {
                String key = (String)i.next();
                this.request.addHeader(key, this.headers.get(key));
            }
        }

        boolean useHttps = this.trustAll;
        DefaultHttpClient httpclient = null;

        // 设置连接超时并关闭Nagle算法
        BasicHttpParams params = new BasicHttpParams();
        // The connect timeout and the read timeout both use timeoutMs.
        HttpConnectionParams.setConnectionTimeout(params, this.timeoutMs);
        HttpConnectionParams.setSoTimeout(params, this.timeoutMs);
        HttpConnectionParams.setTcpNoDelay(params, true);
        // With trustAll set, https on port 443 uses the default SSL socket factory with the
        // browser-compatible hostname verifier over a single-connection manager. The same verifier
        // also becomes the process-wide default for HttpsURLConnection.
        if (useHttps) {
            X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            SSLSocketFactory ssf = SSLSocketFactory.getSocketFactory();
            ssf.setHostnameVerifier(hostnameVerifier);
            schemeRegistry.register(new Scheme("https", ssf, 443));
            SingleClientConnManager mgr = new SingleClientConnManager(params, schemeRegistry);
            httpclient = new DefaultHttpClient(mgr, params);
            // Set verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } else {
            httpclient = new DefaultHttpClient(params);
        }
        // disable 100 continue!
        HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), false);

        // RetryHandler decides which I/O failures execute retries internally; only the failure
        // that is not retried reaches the catch below.
        httpclient.setHttpRequestRetryHandler(new RetryHandler());

        //  发送HTTP请求
        try {
            res = httpclient.execute(this.request);
        } catch (IOException e) {
            e.printStackTrace();
            res = null;
        }

        return res;
    }

    /**
     * 对象在获取网络资源数据之时所调用的<br>
     * 备注：该方法必须在工作线程中进行
     * @return 该HTTP请求所获取到的网络资源
     */
    public final Object load() {
        Object result = null;
        // Both flags are cleared at the start of every load, so earlier results never carry over
        // into loadAndNotify's check.
        this.succeeded = false;
        this.aborted = false;

        HttpResponse response = sendRequest();
        if (response == null) {
            // Failures come back as String results rather than exceptions or null, so callers must
            // tell an error message from parsed data.
            result = "获取数据失败";
            return result;
        }

        // Any status other than 200 or 206 returns a description, for example 'Status Code: 404,
        // Url: ..., Method:GET, Request Body: '.
        int statusCode = response.getStatusLine().getStatusCode();
        // HTTP_OK或HTTP_PARTIAL都表示执行成功
        if ((statusCode == HttpStatus.SC_OK) || (statusCode == HttpStatus.SC_PARTIAL_CONTENT)) {

            HttpEntity entity = response.getEntity();
            // The entity reports a negative length when the server sends none.
            this.contentLength = entity.getContentLength();
            long offset = this.contentLength;

            // 获取此响应流数据句柄
            try {
                // stream is kept in a field so a subclass's parseResponse can read it; the failure
                // paths below close it through closeStreams.
                this.stream = entity.getContent();
            } catch (Exception e) {
                e.printStackTrace();
                closeStreams();
                return e.getMessage();
            }
            // 判断服务器响应的GzipedContent
            Header header = response.getFirstHeader("Content-Encoding");
            if ((header != null) && (header.getValue().equalsIgnoreCase("gzip"))) {
                try {
                    // The GZIPInputStream constructor reads the gzip header at once, which is why
                    // it can throw an IOException here.
                    this.stream = new GZIPInputStream(this.stream);
                } catch (IOException e) {
                    e.printStackTrace();
                    closeStreams();
                    return e.getMessage();
                }
            }

            // 由子类解析响应流
            result = parseResponse();
        } else {
            result = "Status Code: " + statusCode + ", Url: " + this.url + ", Method:" + this.method + ", Request Body: " + this.requestBody;
            return result;
        }

        return result;
    }

    public final void loadAndNotify() {
        Object result = load();
        // load clears succeeded, so the task only runs when something during load, such as a
        // subclass's parseResponse, sets it back to true.
        if ((this.aborted) || (!this.succeeded)) {
            return;
        }
        if (this.task != null) {
            try {
                // The result must be a String; any other type fails the cast, and that failure,
                // like any thrown by execute, is caught and only printed.
                this.task.setBody((String) result);
                this.task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
