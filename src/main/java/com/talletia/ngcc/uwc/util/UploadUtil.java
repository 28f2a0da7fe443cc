/*
 * Posts a local file to a server URL as a multipart form and turns the outcome into an int. It
 * returns 0 for HTTP 200, the server's status code for any other response, and -1 for a null or
 * empty URL or any exception. Each call builds its own HTTP client and shuts its connection
 * manager down before returning.
 */
package com.talletia.ngcc.uwc.util;

import com.talletia.ngcc.uwc.logging.LogClass;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 上传工具类<br>
 */
public class UploadUtil {
    
    /**
     * 日志打印用TAG
     */
    private static final String TAG = UploadUtil.class.getSimpleName();
    
    /**
     * 上传文件至Server的方法
     * 
     * @param url
     *            : 上传路径
     * @param filePath
     *            : 文件路径
     */
    public static int uploadPic(String url, String filePath) {
        // Only null and the empty string are rejected here; a blank or malformed URL gets through
        // and fails later in the catch block with -1.
        if (url == null || "".equalsIgnoreCase(url)) {
            LogClass.getLogInstance().addLog(TAG, "upload picture url is invalid");
            return -1;
        }
        LogClass.getLogInstance().addLog(TAG, String.format("upload picture url:%s, filepath:%s", url, filePath));
        File file = new File(filePath);
        
        HttpClient client = new DefaultHttpClient(); // 客户端实例
        HttpPost post = new HttpPost(url); // 客户端请求
        HttpResponse response = null; // 服务端响应
        
        try {
            /* 设置请求参数 */
            MultipartEntity entity = new MultipartEntity();
            // When the file does not exist, no parts are added, yet the empty multipart body is
            // still posted and the server's status decides the result.
            if (file != null && file.exists()) {
                entity.addPart("filename", new StringBody(file.getName(), Charset.defaultCharset()));
                entity.addPart("picture", new FileBody(file, "image/jpeg")); // ContentType:image/jpeg
            }
            post.setEntity(entity);
            /* 获取响应信息 */
            response = client.execute(post);
            /* 根据服务端状态码显示结果信息 */
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                LogClass.getLogInstance().addLog(TAG, "upload picture successful");
                return 0;
            } else {
                LogClass.getLogInstance().addLog(
                        TAG,
                        "upload picture failed, statuscode is " + response.getStatusLine().getStatusCode());
                // Any non-200 code is passed through as is, so a 201 or a 404 comes back as 201 or
                // 404, and callers must treat every value other than 0 as failure.
                return response.getStatusLine().getStatusCode();
            }
        } catch (Exception e) {
            LogClass.getLogInstance().addLog(TAG, "upload", e);
            return -1;
        } finally {
            // The finally block runs after each return in the try and catch, so the client is shut
            // down whether the upload succeeded, got a bad status or threw.
            client.getConnectionManager().shutdown();
        }
    }
    
}
