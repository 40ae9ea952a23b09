/*
 * Second splash step: it loads the product list from the local SQLite helper into the app
 * container, then fetches game costs from the server. A reply stores the costs, while a failure
 * marks the server as down; HomeBaseActivity opens in either case once the fetch ends.
 */
package com.valratro.twentyfour.activities;

import android.content.Intent;
import android.os.Bundle;

import com.valratro.rest.API;
import com.valratro.rest.Out;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.api.EndPoints;
import com.valratro.twentyfour.entities.game.GameCosts;
import com.valratro.twentyfour.entities.game.Products;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SplashGame extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Products come from the local database before any network call, so they are set even when
		// the server cannot be reached.
		List<Products> products = TwentyFourAppContainer.getInstance().getSqliteDBH().getProducts();
		TwentyFourAppContainer.getInstance().setProducts(products);

        EndPoints.TwentyFourAPI myApiService = (EndPoints.TwentyFourAPI) getAppContainer().getAPI();

        // The request runs on the IO scheduler and its callbacks run on the main thread, where the
        // container is updated and the next activity is started.
        myApiService.getGameCosts().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<GameCosts>>() {
                               @Override
                               public void onNext(List<GameCosts> myCallResponce) {
                                   TwentyFourAppContainer.getInstance().setGameCosts(myCallResponce);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                                   // The server is down: go on to the offline home screen.
                                   TwentyFourAppContainer.getInstance().setServerDown();
                                   start();
                               }

                               @Override
                               public void onComplete() {
                                    // RxJava delivers either onComplete or onError, so the home
                                    // screen opens once either way.
                                    start();
                               }
                           }
                );

	}

	/**
	 * finishAffinity ends this splash and any activity below it in the task, so back from the home
	 * screen does not return here.
	 */
	protected void start() {
		Intent i = new Intent(this, HomeBaseActivity.class);
		startActivity(i);
		finishAffinity();
	}

	private API.CALLBACK mGetTerrainCALLBACK = new API.CALLBACK() {
		@Override
		public void function(Out out) {


		}
	};

}
