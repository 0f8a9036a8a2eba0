package com.valtevia.library.core.base;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * Wraps the payload of the "response" field.
 * @param <T> payload type
 */
@Getter
@Setter
public class CoreResponseModel<T>
{
	/**
	 * Gson fills this field from the JSON key "response"; if the key is absent, it stays null.
	 */
	@SerializedName("response")
	private  T	wrapper;
}
