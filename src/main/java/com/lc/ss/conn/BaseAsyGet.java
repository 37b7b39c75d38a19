/*
 * Generic GET request base annotated with the Conn.SERVICE server address; it only passes the
 * callback up to AsyGet.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyGet<T> extends AsyGet<T> {
	public BaseAsyGet(AsyCallBack<T> asyCallBack) {
		super(asyCallBack);
	}
}
