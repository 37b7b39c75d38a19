/*
 * Form-POST counterpart of BaseAsyGet, annotated with the Conn.SERVICE server address; it only
 * hands the callback to AsyPostForm.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPostForm;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T> extends AsyPostForm<T> {
	public BaseAsyPost(AsyCallBack<T> asyCallBack) {
		super(asyCallBack);
	}
}
