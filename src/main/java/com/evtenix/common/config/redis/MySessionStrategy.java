/*
 * Lets Spring Session read the session id from the request's Authorization header instead of a
 * cookie. A new session writes nothing back to the client, and invalidating a session sets that
 * header on the response to an empty string.
 */
package com.evtenix.common.config.redis;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.session.Session;
import org.springframework.session.web.http.HttpSessionStrategy;

public class MySessionStrategy implements HttpSessionStrategy {
    @Override
    public String getRequestedSessionId(HttpServletRequest request) {
        // Returns null when the header is absent.
        return request.getHeader("Authorization");
    }

    @Override
    public void onNewSession(Session session, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void onInvalidateSession(HttpServletRequest request, HttpServletResponse response) {
        response.setHeader("Authorization","");
    }
}
