package com.lorrolix.common.service;

/**
 * Extends Lifecycle, so implementers also receive lifecycle calls.
 */
public interface ShareTarget extends Lifecycle{
	void setTitle(String title);
	void setContent(String content);
	void setImageUrl(String url);
	void setLink(String url);
}
