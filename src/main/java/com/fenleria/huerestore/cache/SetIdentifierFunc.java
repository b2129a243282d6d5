/*
 * map step used by FetchLightStateFunc. Each instance holds one light id and writes it into the
 * Light it receives, then returns that same object. A new instance is made for each id because the
 * id is its state.
 */
package com.fenleria.huerestore.cache;

import com.fenleria.huerestore.models.Light;

import rx.functions.Func1;

final class SetIdentifierFunc implements Func1 {

	private final String identifier;

	private SetIdentifierFunc(String identifier) {
		this.identifier = identifier;
	}

	public static Func1 ofIdentifier(String identifier) {
		return new SetIdentifierFunc(identifier);
	}

	@Override
	public Object call(Object o) {
		Light light = (Light) o;
		light.setIdentifier(identifier);
		return light;
	}
}
