/*
 * Maps a packet head's sid/cid pair to a response class, an optional priority and an optional
 * handler. A subclass fills the maps from annotated response classes in bindResponseHandler while
 * it is being constructed. Lookups join sid and cid into one int key, newResponse builds a fresh
 * response by reflection, and getResFactory picks the protobuf or JSON subclass instance.
 */
package com.ixtero.android.response.handler;

import android.util.SparseArray;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.link.protocol.PacketHead;

/**
 * 响应工厂
 */
public abstract class ResponseFactory {

	/**
	 * All three maps share one int key, and a class entry may exist with no priority or handler
	 * under the same key.
	 */
	private SparseArray<Class<? extends Response>> idKey2ResClass = new SparseArray<Class<? extends Response>>();
	private SparseArray<Integer> idKey2Priority = new SparseArray<Integer>();
	private SparseArray<ResponseHandler> idKey2ResHandler = new SparseArray<ResponseHandler>();

	/**
	 * This runs after this class's field initializers, so the maps already exist when
	 * bindResponseHandler fills them.
	 */
	protected ResponseFactory() {
		bindResponseHandler();
	}

	/**
	 * sid goes into the upper bits and cid into the low 16 bits; for example sid 3 and cid 5 give
	 * (3 << 16) | 5 = 196613.
	 */
	protected static int getIdKey(PacketHead header) {
		return (header.getSid() << 16) | header.getCid();
	}

	public static ResponseFactory getResFactory(boolean isSendProtocolBuffer) {
		return isSendProtocolBuffer ? ProtoResponseFactory.getInstance()
				: JsonResponseFactory.getInstance();
	}

	/**
	 * 返回响应优先级
	 * 
	 * @param header
	 * @return
	 */
	public final Integer getPriority(PacketHead header) {
		if (header == null || idKey2Priority == null) {
			return null;
		}

		// Returns null when the key was registered without a priority.
		return idKey2Priority.get(getIdKey(header));
	}

	/**
	 * 返回响应处理器
	 * 
	 * @param header
	 * @return
	 */
	public final ResponseHandler getResHandler(PacketHead header) {
		if (header == null || idKey2ResHandler == null) {
			return null;
		}

		return idKey2ResHandler.get(getIdKey(header));
	}

	/**
	 * 返回此响应是否有处理类
	 * 
	 * @param header
	 * @return
	 */
	public final boolean hasResHandler(PacketHead header) {
		if (header == null) {
			return false;
		}

		// Tests the class map, not the handler map, so a class registered with a null handler
		// still counts.
		return idKey2ResClass.indexOfKey(getIdKey(header)) >= 0;
	}

	/**
	 * 构建响应对象
	 * 
	 * @param header
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public final Response newResponse(PacketHead header) {
		Class clazz = null;
		if (header == null || idKey2ResClass == null
				|| (clazz = idKey2ResClass.get(getIdKey(header))) == null) {
			return null;
		}

		Response response = null;
		try {
			// The class needs an accessible no-arg constructor; if instantiation fails, the stack
			// trace is printed and null is returned.
			response = (Response) clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * 绑定响应处理
	 */
	protected abstract void bindResponseHandler();

	/**
	 * 注册响应处理
	 * 
	 * @param clazz
	 * @param resHandler
	 */
	protected final void registorResHandler(
			Class<? extends Response> clazz, ResponseHandler resHandler) {
		// Classes without ResponseMapping are skipped without error.
		ResponseMapping resMapping = clazz.getAnnotation(ResponseMapping.class);
		if (resMapping == null) {
			return;
		}

		// 根据注解信息注册相应的处理器
		byte sid = resMapping.sid();
		String[] cidinfos = resMapping.cids();
		if (cidinfos == null || cidinfos.length == 0) {
			return;
		}

		for (int i = 0; i < cidinfos.length; i++) {
			// Each entry is "cid" or "cid#priority"; for example "5#2" registers cid 5 with
			// priority 2, and a non-numeric part throws NumberFormatException.
			String[] cidinfo = cidinfos[i].split("#");

			if (cidinfo == null || cidinfo.length == 0) {
				continue;
			}

			byte cid = Byte.parseByte(cidinfo[0]);
			// Built the same way as getIdKey so that later lookups find this entry.
			int idKey = (sid << 16) | cid;

			if (cidinfo.length >= 2) {
				int priority = Integer.parseInt(cidinfo[1]);
				idKey2Priority.append(idKey, priority);
			}

			// append on a key that already exists replaces the value, so a later registration for
			// the same sid/cid wins.
			idKey2ResClass.append(idKey, clazz);

			if (resHandler != null) {
				idKey2ResHandler.append(idKey, resHandler);
			}
		}
	}
}
