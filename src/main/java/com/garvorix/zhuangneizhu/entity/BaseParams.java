/*
 * The field map of one request (String, int, double or FileBinary values), handed to GeekHttp.
 */
package com.garvorix.zhuangneizhu.entity;

import java.util.HashMap;

public class BaseParams extends HashMap<String, Object> {
}
