/*
 * AppVersionUtil is asked once, in the constructor, for the current process's address. That answer
 * is kept for every later getIP and getPort call. A null answer makes both getters return the
 * fixed local values.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.def.RestFulServerInfo;
import com.huawei.bsp.deploy.model.IpPortPair;

/**
* RestFul server address, taken from the process address with a local fallback.
*/
public class RestFulServerImpl extends RestFulServerInfo{
	
	private IpPortPair pair = null;
	 
	public RestFulServerImpl(){
	    pair = AppVersionUtil.getInstance().getProcessIRAddress(AppVersionUtil.getProcessName());
	}
	 
	@Override
	public String getIP(){
	    if(pair !=null){
	        return pair.getIp();
	    }
		return "127.0.0.1";
	}
	 
	@Override
	public String getPort(){
	    if(pair !=null){
	        return pair.getPort();
	    }
	    return "32008";
	}
}
