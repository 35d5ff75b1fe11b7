/*
 * Keeps the current API and H5 base URLs in a lazily created singleton, starting from defaults and
 * replacing them after a background probe. check runs on one worker thread. For each list in
 * order, it picks the first domain whose host resolves and whose "/ping" path returns HTTP 200
 * over plain http. It then posts the results to the main thread, which updates the fields, logs
 * them, and shows a toast if no API domain responded. apiDomain and h5Domain return the previous
 * values until that posted task has run.
 */
package com.fenrinex.toolspublic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenrinex.msdk.CYJHBaseCore;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 域名管理器
 *
 */
public class CYJHDomainManager {
    private static final String TAG = "CYJHDomainManager";
    
    // 单例实例
    private static CYJHDomainManager instance;
    
    // 默认API域名
    private String mApi = "https://zapi.gamehost-a.example";
    
    // 默认H5域名
    private String mH5 = "https://zh5.gamehost-a.example";

    // API域名列表
    private final List<String> apiDomains = Arrays.asList(
            "https://zapi.gamehost-a.example",     // 主域名
            "https://api.gamehost-a.example",      // 主域名
            "https://zapi.gamehost-b.example"      // 备份域名
    );

    // H5域名列表
    private final List<String> h5Domains = Arrays.asList(
            "https://zh5.gamehost-a.example",      // 主域名
            "https://h5.gamehost-a.example",       // 主域名
            "https://zh5.gamehost-b.example"       // 备份域名
    );

    // 线程池
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so field updates, logging and the Toast happen on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CYJHDomainManager getInstance() {
        if (instance == null) {
            synchronized (CYJHDomainManager.class) {
                if (instance == null) {
                    instance = new CYJHDomainManager();
                }
            }
        }
        return instance;
    }

    private CYJHDomainManager() {
        // 私有构造函数
    }

    // 获取API域名
    public String apiDomain() {
        return mApi;
    }

    public String h5Domain() {
        return mH5;
    }

    // 检查并更新域名
    public void check(Context context) {
        // The single-thread executor queues repeated check calls instead of probing in parallel.
        executorService.submit(() -> {
            // The lists are probed one after another. Each candidate can take up to the 2s connect
            // plus 2s read timeout, on top of DNS lookup.
            String availableApi = getAvailableDomain(apiDomains);
            String availableH5 = getAvailableDomain(h5Domains);

            mainHandler.post(() -> {
                // 都不可用时保留当前域名
                if (!"".equals(availableApi)) {
                    mApi = availableApi;
                }
                if (!"".equals(availableH5)) {
                    mH5 = availableH5;
                }
                
                CYJHBaseCore.sendLog("api: " + mApi);
                CYJHBaseCore.sendLog("h5: " + mH5);

                // Only an API failure shows the toast. An H5 failure just keeps the old H5 domain
                // silently.
                if ("".equals(availableApi)) {
                    Toast.makeText(context, "网络异常,请重启游戏", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    // 获取可用域名
    private String getAvailableDomain(List<String> domains) {
        for (String domain : domains) {
            // The && short-circuits, so no HTTP request is made for a host that does not resolve.
            if (isDomainResolving(domain) && isApiAvailable(domain + "/ping")) {
                return domain;
            }
        }
        return "";
    }

    // 检查域名是否可解析
    private boolean isDomainResolving(String domain) {
        try {
            // Only the scheme is stripped, so this works because the entries carry no path or
            // port.
            InetAddress.getByName(domain.replace("http://", "")
                    .replace("https://", ""));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 检查API是否可用
    private boolean isApiAvailable(String apiUrl) {
        HttpURLConnection conn = null;
        try {
            // 将https替换为http进行测试
            String testUrl = apiUrl.replace("https://", "http://");
            conn = (HttpURLConnection) new URL(testUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            // Any non-200 status, including redirects, counts as unavailable.
            int responseCode = conn.getResponseCode();
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
