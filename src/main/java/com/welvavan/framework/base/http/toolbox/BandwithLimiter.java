package com.welvavan.framework.base.http.toolbox;

import com.welvavan.framework.base.http.io.Request;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用来限制网络访问带宽的接口
 */
public interface BandwithLimiter<T extends Request>
{

	/**
	 * 是否限制带宽
	 * 
	 * @return
	 */
	boolean limit();

	/**
	 * 读取数据
	 * 
	 * @param inputStream
	 * @param buffer
	 * @param request
	 * @return
	 * @throws IOException
	 */
	int read(InputStream inputStream, byte[] buffer, T request) throws IOException;

	/**
	 * 获取缓存大小
	 * 
	 * @return
	 */
	int getBufferSize();

}
