/*
 * An Apache HttpClient request interceptor that adds Basic authentication before any server
 * challenge arrives. For each request it reads the target auth state, the credentials provider and
 * the target host from the execution context. If no auth scheme has been chosen yet, it looks up
 * credentials for that host and port and installs BasicScheme with them, so the Authorization
 * header goes out on the first request instead of after a 401.
 */
package com.fenrinex.http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class PreemtiveAuthorizationHttpRequestInterceptor implements HttpRequestInterceptor { 
	  
    public void process(HttpRequest request, HttpContext context) 
            throws HttpException, IOException { 
        AuthState authState = (AuthState) context 
                .getAttribute(ClientContext.TARGET_AUTH_STATE); 
  
        CredentialsProvider credsProvider = (CredentialsProvider) context 
                .getAttribute(ClientContext.CREDS_PROVIDER); 
  
        HttpHost targetHost = (HttpHost) context 
                .getAttribute(ExecutionContext.HTTP_TARGET_HOST); 
  
        // An auth scheme that has already been set, such as one from an earlier challenge, is left
        // untouched.
        if (authState.getAuthScheme() == null) { 
            AuthScope authScope = new AuthScope(targetHost.getHostName(), 
                    targetHost.getPort()); 

            Credentials creds = credsProvider.getCredentials(authScope); 
            // When no credentials match the host and port, nothing changes and the request goes
            // out without authentication.
            if (creds != null) { 
                authState.setAuthScheme(new BasicScheme()); 
                authState.setCredentials(creds); 
            } 
        } 
    } 
  
}
