/*
 * Sends HTTP requests over HttpURLConnection and either returns the response body as a string or
 * writes it to a file. The request methods open a connection, set timeouts and a method name
 * decoded at run time, and add fixed or caller headers. They then check the status, copy the body
 * through a buffer, and close streams and disconnect in finally. HTTPS connections get the socket
 * factory cached by ssl() or one the caller passes, plus the DO_NOT_VERIFY verifier. getConnection
 * instead hands back a connection already connected, for the caller to read and close. Failures
 * are printed and reported as null or false rather than thrown.
 */
package com.selvarel.util;

import com.StringDecoder;
import com.valvitor.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpUtil {

	/**
	 * Get请求（超时5秒）
	 * 
	 * @param reqUrl
	 * @param headers
	 * @return 响应内容，失败时为null
	 */
	public static String doGet(String reqUrl, Map<String, String> headers) {
		// The 5000 ms default bounds both connecting and each read.
		return doGet(reqUrl, headers, 5000);
	}

	/**
	 * Get请求
	 * 
	 * @param urlString
	 * @param headers
	 * @param timeout
	 * @return 响应内容，失败时为null
	 */
	public static String doGet(String urlString, Map<String, String> headers, int timeout) {		
		// Declared outside the try so finally can release whatever was opened before a failure.
		HttpURLConnection connection = null;
		InputStream connIs = null;
		ByteArrayOutputStream baos = null;
		String str = null;

		try {
			URL url = new URL(urlString);

			// 设置连接超时
			connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			// A timeout of 0 would mean waiting indefinitely for the connection and for each read.
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			connection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setSSLSocketFactory(ssl());
				((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
			}
			// Fixed headers go in before the caller's, so a caller header with the same name
			// replaces them.
			connection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			connection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			
			if(headers != null){
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));			
				}
			}			
			
			// 判断请求是否成功
			int status = connection.getResponseCode();			
			// Only 200 counts as success. Other 2xx codes such as 204 reach the exception path and
			// give null.
			if (status != HttpURLConnection.HTTP_OK) {
				// 判断是否是跳转
				if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM) {
					// 获取重定向后的URL地址，此URL地址当然也可以再次使用doget方法进行Get请求
					String location = connection.getHeaderField(StringDecoder.decode(new byte[]{}, ""));
					// Each redirect hop is a new recursive call with the 5000 ms default, not the
					// timeout passed in. A missing header gives a null location, which makes new
					// URL fail inside that call and yields null.
					return doGet(location, headers);
				} else {
					// Thrown only to reach the catch below, which prints it and leaves str null.
					throw new RuntimeException(urlString + StringDecoder.decode(new byte[]{}, "") + status);
				}
			}

			// 获取输入流
			connIs = connection.getInputStream();

			// 定义输出流
			baos = new ByteArrayOutputStream();

			// 定义读取缓冲区
			byte[] buf = new byte[1024];
			int length = 0;

			// 读取服务器数据
			while ((length = connIs.read(buf)) != -1) {
				// Only the length bytes actually read are copied, so a short final chunk is not
				// padded.
				baos.write(buf, 0, length);
			}
			baos.flush();

			// 转换为字符串
			str = baos.toString();
		} catch (Throwable error) {
			// Catching Throwable also swallows Errors, so every failure here ends as a null
			// return.
			error.printStackTrace();
		} finally {
			if (connIs != null) {
				try {
					connIs.close();
				} catch (IOException e) {}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return str;
	}

	/**
	 * POST请求
	 * 
	 * @param urlString
	 * @param requestParams
	 * @param headers
	 * @return 响应内容，失败时为null
	 */
	public static String doPost(String urlString, String requestParams, Map<String, String> headers) {		
		InputStream connIs = null;
		HttpURLConnection connection = null;
		ByteArrayOutputStream baos = null;
		String str = null;

		try {
			URL url = new URL(urlString);

			// 设置连接超时为15秒
			connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			// Fixed 15000 ms for both timeouts; this overload takes no timeout argument.
			connection.setReadTimeout(15000);
			connection.setConnectTimeout(15000);
			connection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
			// doOutput must be true before getOutputStream is called, or that call throws
			// ProtocolException.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setSSLSocketFactory(ssl());
				((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
			}
			connection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			connection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			
			if(headers != null){
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));
				}
			}				

			// The body must be written and closed before getResponseCode, which sends the request
			// and reads the status line.
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// A null requestParams throws NullPointerException, caught below as a null result. The
			// bytes use the platform default charset.
			out.write(requestParams.getBytes());
			out.flush();
			out.close(); // flush and close

			// 判断请求是否成功
			int status = connection.getResponseCode();
			// No redirect handling here: a 3xx reply also ends in null.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException(urlString + StringDecoder.decode(new byte[]{}, "") + status);
			}

			// 获取输入流
			connIs = connection.getInputStream();

			// 定义输出流
			baos = new ByteArrayOutputStream();

			// 定义读取缓冲区
			byte[] buf = new byte[128];
			int length = 0;

			// 读取服务器数据
			while ((length = connIs.read(buf)) != -1) {
				baos.write(buf, 0, length);
			}
			baos.flush();

			// 转换为字符串
			str = baos.toString();
		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			if (connIs != null) {
				try {
					connIs.close();
				} catch (IOException e) {}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return str;
	}

	/**
	 * POST请求
	 * 
	 * @param urlString
	 * @param requestParams
	 * @param headers
	 * @param sslFactory
	 * @return 响应内容，失败时为null
	 */
	public static String doPost(String urlString, String requestParams, Map<String, String> headers, SSLSocketFactory sslFactory) {		
		InputStream connIs = null;
		HttpURLConnection connection = null;
		ByteArrayOutputStream baos = null;
		String str = null;

		try {
			URL url = new URL(urlString);

			// 设置连接超时为15秒
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(15000);
			connection.setConnectTimeout(15000);
			connection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// A null sslFactory makes setSSLSocketFactory throw IllegalArgumentException, which
			// ends in a null return.
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setSSLSocketFactory(sslFactory);
				((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
			}
			// Only caller headers are sent; this overload adds no fixed headers.
			if(headers != null){
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));
				}
			}				

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.write(requestParams.getBytes());
			out.flush();
			out.close(); // flush and close

			// 判断请求是否成功
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				// The message carries neither the URL nor the status.
				throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
			}

			// 获取输入流
			connIs = connection.getInputStream();

			// 定义输出流
			baos = new ByteArrayOutputStream();

			// 定义读取缓冲区
			byte[] buf = new byte[128];
			int length = 0;

			// 读取服务器数据
			while ((length = connIs.read(buf)) != -1) {
				baos.write(buf, 0, length);
			}
			baos.flush();

			// 转换为字符串
			str = baos.toString();
		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			if (connIs != null) {
				try {
					connIs.close();
				} catch (IOException e) {}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return str;
	}

	/**
	 * Downloads to file, recursing on redirects and on IllegalArgumentException, with index
	 * counting attempts. Example: starting at 1, attempts run at 1, 2 and 3, so at most two
	 * follow-ups. A call with index above 3 returns false without touching the network.
	 */
	public static boolean download(String urlString, File file, int index) {
		boolean success = false;

		// 最多尝试到第3次（重定向或重试时递增）
		if (index <= 3) {
			HttpURLConnection connection = null;
			InputStream is = null;
			FileOutputStream fos = null;

			try {
				URL url = new URL(urlString);

				int readTimeout = 15000;// 15s

				// 创建连接
				connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);				
				connection.setReadTimeout(readTimeout);
				connection.setConnectTimeout(readTimeout);
				connection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
				if (connection instanceof HttpsURLConnection) {
					((HttpsURLConnection) connection).setSSLSocketFactory(ssl());
					((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
				}
				connection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				connection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

				// 判断请求是否成功
				int status = connection.getResponseCode();
				// Only 200 writes the file; other 2xx codes throw below.
				if (status == HttpURLConnection.HTTP_OK) {
					// 获取下载内容
					if (file.exists()) {
						file.delete();
					}

					is = connection.getInputStream();
					fos = new FileOutputStream(file);

					// 读取下载内容
					byte[] buf = new byte[1024];
					int length = 0;

					while ((length = is.read(buf)) != -1) {
						fos.write(buf, 0, length);
					}

					// 刷新缓冲输出流
					fos.flush();
					// Success means the file exists after the copy; its size and completeness are
					// not checked.
					success = file != null ? file.exists() : false;
				} else if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM) {
					// 获取重定向后的URL地址，此URL地址当然也可以再次使用doget方法进行Get请求
					String location = connection.getHeaderField(StringDecoder.decode(new byte[]{}, ""));
					// Incremented before recursing, so each redirect counts against the
					// three-attempt limit.
					index++;
					// This connection stays open during the recursive call and is disconnected in
					// finally only after it returns.
					success = download(location, file, index);
				} else {
					throw new RuntimeException(urlString + StringDecoder.decode(new byte[]{}, "") + status);
				}
			} catch (Throwable error) {
				error.printStackTrace();

				if (error instanceof IllegalArgumentException) {
					// replaceAll treats its first argument as a regular expression. The rewritten
					// URL is retried and counts against the same limit.
					String newUrl = urlString.replaceAll(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
					index++;
					success = download(newUrl, file, index);
				} else {
					// A failed download is no success, whatever file is left at the path
					success = false;
				}
			} finally {
				// 关闭流
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {}
				}

				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		return success;
	}
	
	/**
	 * Returns null only if the URL cannot be parsed. If opening or connecting fails later, the
	 * unconnected object is still returned, so callers must expect that. Only the 3000 ms connect
	 * timeout is set; the read timeout keeps the connection's default.
	 */
	public static HttpURLConnection getConnection(String url, Map<String, String> headers) {

		HttpURLConnection conn = null;

		try {

			URL l = new URL(url);
			String protocol = l.getProtocol();

			// The scheme is compared case-insensitively with a name decoded at run time; the
			// matching branch builds a fresh SSLContext on every call.
			if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(protocol)) {
				SSLContext sslcontext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""));
				// Null key and trust managers make the context use the installed defaults.
				sslcontext.init(null, null, new SecureRandom());
				// Replaces the JVM-wide default factory for every later HttpsURLConnection, not
				// just this one.
				HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
				HttpsURLConnection httpsConn = (HttpsURLConnection) l.openConnection();
				httpsConn.setHostnameVerifier(DO_NOT_VERIFY);
				conn = httpsConn;
			} else {
				conn = (HttpURLConnection) l.openConnection();
			}

			conn.setConnectTimeout(3 * 1000);
			// HttpURLConnection follows redirects only within the same protocol.
			conn.setInstanceFollowRedirects(true);
			if(headers != null){
				for (String key : headers.keySet()) {
					conn.setRequestProperty(key, headers.get(key));
				}
			}				
			
			// 建立连接
			conn.connect();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return conn;
	}
	
	/**
	 * Builds the factory lazily and caches it in sslSocketFactory. If creation fails, the field
	 * stays null, null is returned, and the next call tries again. A null passed into
	 * setSSLSocketFactory makes the request methods fail with null.
	 */
	public static SSLSocketFactory ssl() {
		if (sslSocketFactory == null) {
			// Null trust managers make init fall back to the default trust store.
			TrustManager[] tm = null;
			try {
				SSLContext context = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""));
				context.init(null, tm, new SecureRandom());
				sslSocketFactory = context.getSocketFactory();
			} catch (Throwable error) {
				error.printStackTrace();
			}
		}

		return sslSocketFactory;
	}
	
	/**
	 * One cached factory shared by every caller of ssl().
	 */
	private static SSLSocketFactory sslSocketFactory;
	/**
	 * Holds the platform default hostname verifier as captured when the class loads, so
	 * connections given it keep default hostname checks.
	 */
	public final static HostnameVerifier DO_NOT_VERIFY = HttpsURLConnection.getDefaultHostnameVerifier();
	
}
