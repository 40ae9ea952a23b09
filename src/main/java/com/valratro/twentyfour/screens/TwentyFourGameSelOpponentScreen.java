/*
 * Lets the player pick an opponent from the discovered devices and send that device a game
 * request. The world supplies the opponent list, and renderUI lays it out four to a page as
 * avatars with names spelled out in glyphs. touchDown and touchUp turn touches into either a page
 * turn through the shared arrow listener or a selection handed to gameRequest. The selection is
 * recorded on touch-down and sent on the following touch-up. The back button and confirmation
 * dialog lead back to the previous screen.
 */
package com.valratro.twentyfour.screens;

import android.graphics.BitmapFactory;
import android.view.View;

import com.valratro.dialogs.Dialogs;
import com.valratro.dialogs.ModalDialog;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.Screen;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.renderer.TwentyFourGameSelOpponentRenderer;
import com.valratro.twentyfour.world.TwentyFourGameSelOpponentWorld;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.notification.NotificationToast;
import com.valratro.wifidirect.transfer.DataHandler;
import com.valratro.wifidirect.transfer.DataSender;
import com.valratro.wifidirect.transfer.ITransferable;
import com.valratro.wifidirect.transfer.TransferModelGenerator;
import com.valratro.wifidirect.utils.ConnectionUtils;
import com.valratro.wifidirect.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TwentyFourGameSelOpponentScreen<WORLD, RENDERER> extends TwentyFourScreen{

	protected List<Rectangle> devicesRect = new ArrayList<Rectangle>();
	protected Rectangle failed2ConnectRect;
	/**
	 * Opponents per page; it matches the four slot rectangles added in initScreen, and the page
	 * offset devicesIndex*DEVICE_PAGE_SIZE and the arrow tests both use it, so it must change
	 * together with the slot count.
	 */
	private static int DEVICE_PAGE_SIZE = 4;
	
	/**
	 * Zero-based page number; page p shows opponents p*4 through p*4+3, and touchDown admits the
	 * back arrow only above zero and the forward arrow only while another page follows.
	 */
	protected int devicesIndex = 0;
	/**
	 * Opponent picked at touch-down, held until touchUp sends the request and clears it.
	 */
	protected DeviceDTO selectedDeviceDTO;
	/**
	 * When true, renderUI draws the no-connection sprite every frame; only setFailed2Connect
	 * changes it.
	 */
	protected AtomicBoolean failed2Connect = new AtomicBoolean(false);
    protected int displayWidth;
	protected Button prevBtn;
    protected Button nextBtn;

	/** The page arrows turn one page back or on. */
	private Button.OnClicked pageClicked = new Button.OnClicked() {
		@Override
		public void onClicked(Button button, Object context) {
			// Both arrows share this listener, so the button identity decides the direction.
			devicesIndex += button == nextBtn ? 1 : -1;
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public TwentyFourGameSelOpponentWorld getWorld() { return (TwentyFourGameSelOpponentWorld)mWorld; }

	public int getDisplayWidth() {
		return displayWidth;
	}
	public void setFailed2Connect(boolean fail) { failed2Connect.set(fail);}

    protected TwentyFourGameSelOpponentScreen(GLGame game) {
        super(game);
    }

    protected void _initScreen() {
        super.initScreen();
    }

	@Override
	protected void initScreen() {

		_initScreen();
		
		mConfirmation = new Screen.CALLBACK() {
			
			@Override
			public void Confirmation(View.OnClickListener onOKClicked, View.OnClickListener onCancelClicked) 
			{
				ModalDialog modalDialog = 
						Dialogs.YellowModalDialog
						(
							glGame, 
							"14 + .free", 
							glGame.getResources().getString(R.string.stop_looking), 
							BitmapFactory.decodeResource(
									glGame.getResources(),
									R.mipmap.ic_launcher_round
							)
						);

				modalDialog.setPositiveCallback(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// The positive button leaves for the previous screen only when the
						// renderer is a TwentyFourGameSelOpponentRenderer; otherwise the dialog
						// closes and nothing else happens.
						if(getRenderer() instanceof TwentyFourGameSelOpponentRenderer)
						{
							glGame.gotoPreviousScreen();
						}
					}
				});

				modalDialog.show();
			}
		};
				
		backButtonClicked = new Button.OnClicked()
		{
			@Override
			public void onClicked(Button button, Object context) 
			{
				// onBackPressed is an Activity method, so runOnUiThread runs it on the Android
				// main thread rather than the one delivering the click.
				glGame.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						glGame.onBackPressed();
					}
				});
			}
		};
		
		
		backButton.setOnClicked(backButtonClicked);
		
		// A square of side 2w starting at (-w,-w), so it is centred on the origin.
		failed2ConnectRect = new Rectangle(-mDisplayWidth,-mDisplayWidth,2*mDisplayWidth,2*mDisplayWidth);
		
		// Slots are added in page order upper-left, upper-right, lower-left, lower-right, and slot
		// j shows opponent devicesIndex*4+j; with w=100 the columns start at x=-150 and x=50 and
		// the rows at y=100 and y=-100.
		Rectangle UL = new Rectangle(-3* mDisplayWidth/2, 1* mDisplayWidth, mDisplayWidth, mDisplayWidth);
		devicesRect.add(UL);
		
		Rectangle UR = new Rectangle(mDisplayWidth/2, 1* mDisplayWidth, mDisplayWidth, mDisplayWidth);
		devicesRect.add(UR);

		Rectangle LL = new Rectangle(-3* mDisplayWidth/2, -1* mDisplayWidth, mDisplayWidth, mDisplayWidth);
		devicesRect.add(LL);
		
		Rectangle LR = new Rectangle(mDisplayWidth/2, -1* mDisplayWidth, mDisplayWidth, mDisplayWidth);
		devicesRect.add(LR);
		
		// The arrows share a row two units below the lower slots, the back arrow under the left
		// column and the forward arrow under the right.
		Rectangle prevR = new Rectangle(-3 * mDisplayWidth / 2, -3 * mDisplayWidth, mDisplayWidth, mDisplayWidth);
		prevBtn = new Button.Builder<>(mScreenAsset.getLeftArrow())
				.Rectangle(prevR)
				.Font(mFontAsset.getFont())
				.Size(mDisplayWidth)
				.onClicked(pageClicked)
				.build();
		
		Rectangle nextR = new Rectangle(mDisplayWidth / 2, -3 * mDisplayWidth, mDisplayWidth, mDisplayWidth);
		nextBtn = new Button.Builder<>(mScreenAsset.getRightArrow())
				.Rectangle(nextR)
				.Font(mFontAsset.getFont())
				.Size(mDisplayWidth)
				.onClicked(pageClicked)
				.build();

	}

	@Override
	protected void renderUI(float deltaTime) {

		super.renderUI(deltaTime);
		
		// Until the world has a list, only the busy indicator is drawn.
		if(getWorld().getOpponents() == null)
		{
			renderBusy(deltaTime);
			return;
		}
		
		// This batch is bound to the screen texture, so avatars, arrows and the no-connection
		// sprite go here and the name glyphs need a second batch.
		mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
		if(failed2Connect.get()) {mSpriteBatcher.drawSprite(failed2ConnectRect,mScreenAsset.getNoConnection());}
		
		// i walks opponents from the page start while j walks slots, and whichever runs out first
		// stops the loop; with 9 opponents on page 2 only i=8 is drawn, in slot 0.
		for(int i = devicesIndex*DEVICE_PAGE_SIZE, j=0; i < getWorld().getOpponents().size() && j < devicesRect.size(); ++i,++j) {
            mSpriteBatcher.drawSprite(devicesRect.get(j), mScreenAsset.getAvatar2());
        }
		
		// Arrows appear only when there is more than one page; with 9 opponents page 0 shows the
		// forward arrow (9 > 4), page 1 both (9 > 8), page 2 only the back arrow (9 > 12 fails).
		if(getWorld().getOpponents().size() > DEVICE_PAGE_SIZE)
		{

			if(devicesIndex > 0)
			{
				prevBtn.drawButton(mSpriteBatcher, deltaTime);
			}

			if(getWorld().getOpponents().size() > DEVICE_PAGE_SIZE * (devicesIndex + 1)) 
			{
				nextBtn.drawButton(mSpriteBatcher, deltaTime);
			}
		}
		
		mSpriteBatcher.endBatch();

        mSpriteBatcher.beginBatch(mUnitTypeAsset.getTexture());

        // draw each player's name, character by character, under its avatar
        for(int i = devicesIndex*DEVICE_PAGE_SIZE, j=0; i < getWorld().getOpponents().size() && j < devicesRect.size(); ++i,++j) {
            Rectangle r = devicesRect.get(j);
           DeviceDTO dto = getWorld().getOpponents().get(i);

            // A null entry keeps its avatar but gets no name.
            if(dto != null) {
                int len = dto.getPlayerName().length();
                // tlen is the name width at w/6 per glyph, and offsetX moves the start right by a
                // quarter of the leftover width; with w=120 and three letters, tlen=60,
                // offsetX=15, glyphs start at +15, +35, +55, each 30 square, and names over six
                // letters give a negative offset.
                int tlen =(mDisplayWidth * len) / 6;
                int offsetX = (mDisplayWidth - tlen) / 4;
                for(int z=0; z< dto.getPlayerName().length(); ++z) {
                    char character = dto.getPlayerName().charAt(z);
                    // character - 32 shifts the code so that a space maps to texture region 0.
                    mSpriteBatcher.drawSprite(r.lowerLeft.x+offsetX + (mDisplayWidth/6)*z, r.lowerLeft.y, mDisplayWidth/DEVICE_PAGE_SIZE, mDisplayWidth/DEVICE_PAGE_SIZE, mUnitTypeAsset.getTextureRegion(character - 32));
                }
            }
        }

		mSpriteBatcher.endBatch();
		
	}

	@Override
	protected boolean touchDown(Input.TouchEvent event, float deltaTime) {
		// Base-class buttons get the touch before the opponents and arrows.
		if(super.touchDown(event,deltaTime)) return true;	

		if(getWorld().getOpponents() == null) return false;
		if(getWorld().getOpponents().size() == 0) return false;

		// An arrow takes a touch only when there is a page to turn to.
		if(devicesIndex > 0 && OverlapTester.pointInRectangle(prevBtn.getRectangle(), mDN)) {
			mTouchDownButton = prevBtn;
			return true;
		}
		if(getWorld().getOpponents().size() > DEVICE_PAGE_SIZE * (devicesIndex + 1) && OverlapTester.pointInRectangle(nextBtn.getRectangle(), mDN)) {
			mTouchDownButton = nextBtn;
			return true;
		}
		
		// A hit on a filled slot only records the opponent; the request goes out from touchUp.
		for(int i = devicesIndex*DEVICE_PAGE_SIZE, j=0; i < getWorld().getOpponents().size() && j < devicesRect.size(); ++i,++j) {
			Rectangle r = devicesRect.get(j);
			if(OverlapTester.pointInRectangle(r,mDN)){
				selectedDeviceDTO = getWorld().getOpponents().get(i);
				return true;
			}
		}
		
		return false;
	}

	@Override
	protected boolean touchUp(Input.TouchEvent event, float deltaTime) {
		if(super.touchUp(event,deltaTime)) return true;

		// An arrow clicks only if the touch that began on it ends inside it, and the click runs
		// pageClicked.
		if ((mTouchDownButton == prevBtn || mTouchDownButton == nextBtn)
				&& OverlapTester.pointInRectangle(mTouchDownButton.getRectangle(), mUP)) {
			mTouchDownButton.click();
			return true;
		}

		// The request goes out on the next touch-up that neither the base class nor an arrow
		// takes, and clearing the selection keeps it from being sent twice.
		if (selectedDeviceDTO != null)
		{
			gameRequest(selectedDeviceDTO);
			selectedDeviceDTO  = null;
			return true;
		}

		return false;
	}


	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	/**
	 * Builds a DeviceDTO describing this device from its connection port and the stored "username"
	 * and "myip" values, sends it to the chosen device, then shows a toast.
	 */
	public void gameRequest(DeviceDTO model) {
	    
		DeviceDTO dto = new DeviceDTO();
		dto.setPort(ConnectionUtils.getPort(glGame));
		String _name =  Utility.getString(glGame, "username");
		// The name is set only when one is stored; otherwise dto keeps its default.
		if(_name != null) {
			dto.setPlayerName(_name);
		}
		dto.setIp(Utility.getString(glGame, "myip"));
		
		// The packet is typed DataHandler.CHAT_REQUEST and sent to the IP and port taken from
		// model, not from dto.
		ITransferable pkt = TransferModelGenerator.generateRequestModel(DataHandler.CHAT_REQUEST, dto);
		DataSender.sendData(glGame, model.getIp(), model.getPort(), pkt);
			
		NotificationToast.showRedToast(glGame, "game request sent");		
	}

    /**
     * Self-typed builder so subclass builders return their own type; the public constructor makes
     * a plain screen, and build runs the base build before returning it.
     */
    public static class Builder<WORLD,RENDERER,SCREEN extends
            TwentyFourGameSelOpponentScreen, BUILDER extends Builder<WORLD,RENDERER,SCREEN,BUILDER>> extends 	whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {

        protected Builder(SCREEN screen)
        {
            super(screen);
        }

        public Builder(GLGame game){
            this((SCREEN)new TwentyFourGameSelOpponentScreen(game));
        }

        public SCREEN build()
        {
            super.build();
            return mScreen;
        }
    }


}
