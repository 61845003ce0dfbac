/*
 * Receives a permission request's outcome: success, or the denied permissions.
 */
package com.zalrelor.commutil;

import java.util.List;

/**
 * The answer to a permissionUtil request.
 */
public interface PermissionBack {
	void success();

	void fail(List<String> list);
}
