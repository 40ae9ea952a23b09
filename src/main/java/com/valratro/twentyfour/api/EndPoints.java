/*
 * Declares the REST routes as a Retrofit interface, plus two ready-made API.CALL instances for the
 * device route. Each route comes in two forms: a Call<String> that sends an IDToken header and
 * yields raw text, and an Observable typed to the parsed body. Each CALL instance takes the
 * container's API, casts it to the interface and invokes the Call form with a null token and the
 * id. It then hands that call to FetchData.get, which turns the response into a GameOut.
 */
package com.valratro.twentyfour.api;

import com.valratro.rest.API;
import com.valratro.rest.FetchData;
import com.valratro.rest.In;
import com.valratro.rest.Out;
import com.valratro.rest.RESTAPI;
import com.valratro.rest.Retry;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.entities.game.GameCosts;
import com.valratro.twentyfour.entities.game.Products;
import com.valratro.twentyfour.entities.game.Terrain;
import com.valratro.twentyfour.entities.game.UnitType;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class EndPoints {
	public static API.CALL getDevice() {	return mGetDevice; }
	public static API.CALL putDevice() {	return mPutDevice; }

	private static API.CALL mGetDevice = new API.CALL() {
		@Override
		public Out function(final In in, String id) {
			// TwentyFourAPI here resolves to the nested interface, not to the class of the same
			// name in this package. The container's API must implement it, or the cast throws
			// ClassCastException.
			return FetchData.get(GameOut.class, ((TwentyFourAPI) TwentyFourAppContainer.getInstance().getAPI()).getDevice(null, id));
		}
	};

	private static API.CALL mPutDevice = new API.CALL() {
		@Override
		public Out function(final In in, String id) {
			// Same path as mGetDevice, but sent with PUT.
			return FetchData.get(GameOut.class, ((TwentyFourAPI) TwentyFourAppContainer.getInstance().getAPI()).putDevice(null, id));
		}
	};

	public static interface TwentyFourAPI extends RESTAPI {

		@GET("terrains")
		Call<String> getTerrains(@Header("IDToken") String idToken);

		@GET("terrains")
		Observable<List<Terrain>> getTerrains();


		@GET("unittypes")
		Call<String> getUnitTypes(@Header("IDToken") String idToken);

		@GET("unittypes")
		Observable<List<UnitType>> getUnitTypes();

		@GET("gamecosts")
		Call<String> getGameCosts(@Header("IDToken") String idToken);

		@GET("gamecosts")
		Observable<List<GameCosts>> getGameCosts();

		@GET("products")
		Call<String> getProducts(@Header("IDToken") String idToken);

		@GET("products")
		Observable<List<Products>> getProducts();

		/**
		 * JSON inputs go into the URL as a single path segment rather than as a request body.
		 * Retrofit URL-encodes path values unless encoded=true is given.
		 */
		@GET("puzzles/{json}")
		Call<String> getPuzzles(@Header("IDToken") String idToken, @Path("json")String json);

		@GET("puzzles/{json}")
		Observable<GameOut> getPuzzles(@Path("json")String json);

		/**
		 * The leading slash makes Retrofit resolve the name against the host root, dropping any
		 * path in the base URL.
		 */
		@GET("/{name}")
		Call<String> getWorldMap(@Header("IDToken") String idToken, @Path("name") String name);

		/**
		 * Only the Call form of getDevice carries the Retry annotation.
		 */
		@Retry
		@GET("device/{did}")
		Call<String> getDevice(@Header("IDToken") String idToken, @Path("did") String did);

		@GET("device/{did}")
		Observable<GameOut> getDevice(@Path("did") String did);

		@PUT("device/{did}")
		Call<String> putDevice(@Header("IDToken") String idToken, @Path("did") String did);

		@PUT("device/{did}")
		Observable<GameOut> putDevice(@Path("did") String did);


		@PATCH("device/{json}")
		Call<String> patchDevice(@Header("IDToken") String idToken, @Path("json") String json);

		@PATCH("device/{json}")
		Observable<GameOut> patchDevice(@Path("json") String json);


		@PUT("purchase/{json}")
		Call<String> putPurchase(@Header("IDToken") String idToken, @Path("json") String json);

		@PUT("purchase/{json}")
		Observable<GameOut> putPurchase(@Path("json") String json);


		@PATCH("score/{json}")
		Call<String> patchScore(@Header("IDToken") String idToken, @Path("json") String json);

		@PATCH("score/{json}")
		Observable<GameOut> patchScore(@Path("json") String json);


		
		@PATCH("resource/{json}")
		Call<String> patchGameResources(@Header("IDToken") String idToken, @Path("json") String json);

		@PATCH("resource/{json}")
		Observable<GameOut> patchGameResources(@Path("json") String json);
		
	}

}
