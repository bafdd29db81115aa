/*
 * Runs the front-end screens (menu, settings, about, help and exit confirmation) over a drifting
 * tiled wallpaper. The static state field picks which screen paint draws and how handleKey and
 * handleKeyRelease react. Choosing Play from the menu sets GameScreen2.gameState instead.
 * paintBoard also reads GameScreen2's state and flags, so it draws title bands for those states
 * too. About and help text is wrapped into lines when its screen opens, then scrolled by
 * updateScroll while a scroll flag is held. playSoundEffect loads one of four WAV effects and
 * plays it on a separate thread, at a volume scaled from the settings level.
 */
package GarlaTro;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen{

	
	/**
	 * These images are static, so every instance shares them and each construction reloads them.
	 * menuTitle is read as a vertical strip of seven equal bands. beakImage and volumeImage each
	 * hold two half-width variants side by side.
	 */
	private static Image menuBack, menuTitle,exitImage,beakImage,
	volumeImage, softKeyLeft, softKeyRight,	coverAnimationImage,
	wallpaper, boardImage,taskbarImage;

	/**
	 * Selected menu entry, 0 to 4 (play, settings, about, help, exit). handleKey wraps it at both
	 * ends, and paint uses it to pick the title band.
	 */
	private int menuIndex=0;

	private String aboutText = "Angry Thumb v1.0\n" +
		"Mobile Game\n" +
		"Copyright, 2009\n" +
		"Sample Games Company\n" +
		"www.maker.example\n" +
		"Distributor: www.distributor.example\n"+
		"All rights reserved.\n";

	private String helpText = "Crawlies and flies! Help Jerry the Thumb get rid of the crawlies and flies!\n" +
		"Warning: this game is definitely not for the faint hearted!\n"+
		"Use the game wheel or keypad to move Jerry around "+
		"to press down on the crawlies and flies. "+
		"Getting the spray can will kill all bugs on screen instantly. "+
		"Press and miss, and the power meter goes down. Press and miss too many times, "+
		"and there will be consequences!\n"+
		"Controls:\n"+
		"Left / 4 \u2013 moves Jerry to the left\n"+
		"Right / 6 \u2013 moves Jerry to the right\n"+
		"Down / 8 \u2013 moves Jerry down\n"+
		"Up / 2 \u2013 moves Jerry up\n"+
		"Middle / 5 \u2013 Jerry presses down\n";

	/**
	 * Current screen: 0 menu, 2 settings, 3 about, 4 help, 5 exit confirmation. paint, handleKey
	 * and handleKeyRelease all switch on it, and for any other value they draw nothing and ignore
	 * keys.
	 */
	static int state = 0;

	/**
	 * Wrapped lines of the about or help text, rebuilt by Util.wrapText each time one of those
	 * screens opens. paint and updateScroll both size the scrolling text from its count.
	 */
	private static Vector lines = new Vector();

	private static Font font=GameConfig.smallFont;

	/**
	 * scrollOffset is how many pixels the text has moved up, kept between 0 and the overflow
	 * computed in updateScroll. bgOffsetX and bgOffsetY are the wallpaper drift, each wrapping at
	 * the tile size.
	 */
	private int
	scrollOffset = 0,
	scrollStep = GameConfig.scrollStep,

	textWidth = GameConfig.textWidth,
	viewHeight = GameConfig.viewHeight,


	bgOffsetX = 0,
	bgOffsetY = 0;


	/**
	 * Held-key flags that handleKey sets and handleKeyRelease clears. updateScroll moves the text
	 * while one of them is true.
	 */
	boolean scrollUp = false,
	scrollDown = false;

	/**
	 * Settings volume, 0 to maxVolume inclusive. playSoundEffect scales it to 0–100; for example,
	 * 3 of 6 gives 300/6 = 50.
	 */
	int volumeLevel=3;
	private int maxVolume=6;

	private SoundPlayer sound;
	// Cover animation shown on the menu screen
	private Sprite coverAnimation;
	/**
	 * Each entry holds four numbers for one frame of the cover sprite. coverSequence lists frame 0
	 * three times and then frame 1 three times.
	 */
	private int coverFrames[][] = {
			{ 0, 0, 95, 112 }, { 95, 0, 95, 112 }, };
	private int coverSequence[] = { 0, 0, 0, 1, 1, 1, };

	/**
	 * Extra downward offset of the board while it slides in. It starts at four times the board
	 * height, and paintBoard lowers it by 10 per call until it reaches 0.
	 */
	int boardSlide;
	// sound effects enabled
	static boolean soundEnabled = true;


	/**
	 * Prepares the player with one effect at volume 50 and makes sure it isn't playing, then loads
	 * the images from the resource root. The cover sprite and boardSlide read these images, so
	 * they must follow the loading block.
	 */
	GameScreen() {
		sound = new SoundPlayer();
		sound.loadSound("/glassyes.wav");
		sound.setVolume(50);
		sound.stop();
		try {
			wallpaper = Image.createImage("/Wallpaper.png");
			menuBack = Image.createImage("/menuback.png");
			menuTitle = Image.createImage("/menuStr.png");
			exitImage = Image.createImage("/exit.png");
			beakImage = Image.createImage("/Beak.png");
			volumeImage = Image.createImage("/volume.png");
			softKeyLeft = Image.createImage("/softL.png");
			softKeyRight = Image.createImage("/softR.png");
			boardImage = Image.createImage("/board.png");
			taskbarImage = Image.createImage("/taskbar.png");

			coverAnimationImage = Image.createImage("/coverAnimation.png");
		} catch (IOException err) {
			err.printStackTrace();
		}

		// Setup cover animation
		coverAnimation = new Sprite(coverAnimationImage, coverFrames);
		coverAnimation.setPosition(GameConfig.coverX, GameConfig.coverY);
		coverAnimation.setFrameSequence(coverSequence);
		//Board slide offset
		boardSlide  = boardImage.getHeight()<<2 ;
	}

	/**
	 * Draws the screen chosen by state. Each image is drawn inside a clip that matches its visible
	 * part, which is how one band or half of a strip image is shown.
	 */
	final void paint(Graphics g) {
		switch (state) {
		case 0: // Menu State
			// Halts any effect still playing whenever the menu is drawn.
			sound.stop();
			// Clears the whole screen to black before the wallpaper and panels are layered on top.
			g.setColor(0x00);
			g.setClip(0, 0,GameConfig.screenWidth,
					GameConfig.screenHeight);
			g.fillRect(0, 0,GameConfig.screenWidth,
					GameConfig.screenHeight);

			//Wallpaper
			paintBackground(g);
			//Draw menu back.
			g.setClip((GameConfig.screenWidth-menuBack.getWidth())/2,
					(GameConfig.screenHeight-menuBack.getHeight())/2,
					menuBack.getWidth(), menuBack.getHeight());
			// Centred on both axes; for example, a 200-pixel-wide menuBack on the 240-pixel screen
			// starts at x = 20.
			g.drawImage(menuBack,(GameConfig.screenWidth-menuBack.getWidth())/2,
					(GameConfig.screenHeight-menuBack.getHeight())/2, 0);
			//Draw title
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					GameConfig.screenHeight-menuTitle.getHeight()*2/7 +
					GameConfig.menuYOffset, menuTitle.getWidth(),
					menuTitle.getHeight()/7);
			// The clip is one band high, placed two bands up from the bottom plus menuYOffset.
			// Raising the image by menuIndex bands brings that entry's band into the clip; for
			// example, menuIndex 2 with a 140-pixel strip raises it 40 pixels.
			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					GameConfig.screenHeight-menuTitle.getHeight()*2/7+
					GameConfig.menuYOffset-menuTitle.getHeight()/7*menuIndex, 0);

			// The sprite is drawn and then advanced once per menu paint, so the animation speed
			// follows the repaint rate.
			coverAnimation.paint(g);
			coverAnimation.nextFrame();

			break;
		case 2: // Settings State
			g.setColor(0x00);
			g.setClip(0, 0,GameConfig.screenWidth,
					GameConfig.screenHeight);
			g.fillRect(0, 0,GameConfig.screenWidth,
					GameConfig.screenHeight);

			//Wallpaper
			paintBackground(g);

			paintBoard(g);

			// volWidth is half a beak image. The row is four beak halves plus five and a half
			// volume-image widths wide, and it is centred on screen.
			int volWidth = beakImage.getWidth()/2;
			int vH = beakImage.getHeight();
			int vX = (GameConfig.screenWidth-(volWidth*4+volumeImage.getWidth()*11/2) )/2;
			int vY = (GameConfig.screenHeight-vH)/2;

			//draw left beak
			g.setClip(vX, vY, volWidth, vH);
			// Drawn one half to the left of its clip, so the right half of beakImage shows as the
			// left beak.
			g.drawImage(beakImage, vX-volWidth, vY, 0);
			// Jumps to the right beak: past the left beak, a one-half gap, and the width reserved
			// for the volume steps.
			vX += volWidth * 2 + (volWidth + volumeImage.getWidth()*11/2);

			//draw right beak
			g.setClip(vX, vY, volWidth, vH);
			// Drawn at the clip origin, so the left half of beakImage shows as the right beak.
			g.drawImage(beakImage, vX, vY, 0);
			// Steps back so the volume steps start one beak half after the left beak, and centres
			// them vertically within the beak height.
			vX = vX - (volWidth + volumeImage.getWidth()*11/2);
			vY += (vH-volumeImage.getHeight())/2;
			volWidth = volumeImage.getWidth()/2;
			vH = volumeImage.getHeight();
			//draw the active volume steps

			for(int i=0;i<volumeLevel;i++){
				// Active steps show the left half of volumeImage, and each step advances one full
				// image width, which is two halves.
				g.setClip(vX, vY, volWidth, vH);
				g.drawImage(volumeImage, vX, vY, 0);
				vX += volWidth *2;
			}

			//draw the remaining volume steps

			for(int i=volumeLevel;i<maxVolume;i++){
				// Remaining steps are drawn one half to the left, so they show the right half; for
				// example, level 3 of 6 gives three of each.
				g.setClip(vX, vY, volWidth, vH);
				g.drawImage(volumeImage, vX-volWidth, vY, 0);
				vX += volWidth *2;
			}
			// Only the lower half of softKeyLeft shows, at the bottom-left corner.
			g.setClip(0, GameConfig.screenHeight-(softKeyLeft.getHeight()/2),
					softKeyLeft.getWidth(), softKeyLeft.getHeight()/2);

			g.drawImage(softKeyLeft, 0,
					GameConfig.screenHeight-(softKeyLeft.getHeight()/2), 0);
			break;

		case 3:  // About State
		case 4:  // Help State
			//Wallpaper
			paintBackground(g);
			paintBoard(g);

			int textY;

			int lineHeight;

			g.setFont(font);

			// vX and vY are the locals declared in the settings case. A switch body is one scope,
			// so they are reassigned and reused here.
			vY=boardImage.getHeight();
			vX = (GameConfig.screenWidth - textWidth) / 2;

			// Text starts two font heights below the board's height, and the clip limits it to a
			// window viewHeight tall.
			vY=vY+2*font.getHeight();

			lineHeight=font.getHeight();
			g.setClip(0, vY, GameConfig.screenWidth, viewHeight);

			// Moving the start up by scrollOffset while the clip stays fixed is what scrolls the
			// text. Lines outside the window are still drawn but are clipped away.
			textY = vY - scrollOffset;

			for(int i=0; i < lines.size(); i++) {
				Util.drawOutlinedString((String)lines.elementAt(i), vX, textY,
						0, g);
				// Lines are 1.5 font heights apart, the same spacing updateScroll uses to find the
				// end of the text.
				textY += (lineHeight*3)/2;
			}

			// The whole right soft key image sits in the bottom-right corner.
			g.setClip(GameConfig.screenWidth-softKeyRight.getWidth(),
					GameConfig.screenHeight-softKeyRight.getHeight(),
					softKeyRight.getWidth(), softKeyRight.getHeight());
			g.drawImage(softKeyRight, GameConfig.screenWidth-softKeyRight.getWidth(),
					GameConfig.screenHeight-softKeyRight.getHeight(), 0);
			break;

		case 5: // Exit State

			//Wallpaper
			paintBackground(g);
			paintBoard(g);

			// Exit confirmation shows both soft keys: the left one ends the MIDlet and the right
			// one returns to the menu, per handleKey.
			g.setClip((GameConfig.screenWidth-exitImage.getWidth())/2,
					(GameConfig.screenHeight-exitImage.getHeight())/2,
					exitImage.getWidth(),exitImage.getHeight());
			g.drawImage(exitImage, (GameConfig.screenWidth-exitImage.getWidth())/2,
					(GameConfig.screenHeight-exitImage.getHeight())/2, 0);

			g.setClip(0, GameConfig.screenHeight-(softKeyLeft.getHeight()/2),
					softKeyLeft.getWidth(), softKeyLeft.getHeight()/2);

			g.drawImage(softKeyLeft, 0,
					GameConfig.screenHeight-(softKeyLeft.getHeight()/2), 0);

			g.setClip(GameConfig.screenWidth-softKeyRight.getWidth(),
					GameConfig.screenHeight-softKeyRight.getHeight(),
					softKeyRight.getWidth(), softKeyRight.getHeight());
			g.drawImage(softKeyRight, GameConfig.screenWidth-softKeyRight.getWidth(),
					GameConfig.screenHeight-softKeyRight.getHeight(), 0);
			break;
		}
	}




	/**
	 * Draws the black panel, the board header, the taskbar and one title band chosen by state or
	 * by GameScreen2's state and flags. It also advances the board slide, so each call during a
	 * slide moves the board further.
	 */
	public final void paintBoard(Graphics g) {
		//draw board background
		g.setColor(0x00);
		// While GameScreen2.gameState is 3 or 7, the board rises 10 pixels per call until
		// boardSlide is 0. For example, a 40-pixel board starts 160 pixels lower and arrives after
		// 16 calls.
		if(GameScreen2.gameState == 3 ||
				GameScreen2.gameState == 7){
			boardSlide-=10;

			if(boardSlide <=0)	boardSlide=0;

			// The clip is the panel's final area, with a margin of a tenth of the screen on each
			// side (24 of 240 pixels). The fill starts boardSlide lower, so the black panel grows
			// upward as the board slides.
			g.setClip(GameConfig.screenWidth/10,
					boardImage.getHeight(),
					GameConfig.screenWidth-(GameConfig.screenWidth/10<<1), GameConfig.screenHeight-
					boardImage.getHeight()-taskbarImage.getHeight());
			g.fillRect(GameConfig.screenWidth/10,
					boardImage.getHeight()+ boardSlide,
					GameConfig.screenWidth-(GameConfig.screenWidth/10<<1), GameConfig.screenHeight-
					boardImage.getHeight()-boardSlide-taskbarImage.getHeight());

			// The board header is centred horizontally, with its top half a board height down plus
			// the slide offset.
			g.setClip((GameConfig.screenWidth-boardImage.getWidth())/2,
					boardImage.getHeight()/2+boardSlide, boardImage.getWidth(), boardImage.getHeight());
			g.drawImage(boardImage, (GameConfig.screenWidth-boardImage.getWidth())/2,
					boardImage.getHeight()/2+boardSlide, 0);

		}else{
			// With no slide, the panel and board are drawn at their resting positions.
			g.setClip(GameConfig.screenWidth/10,
					boardImage.getHeight(),
					GameConfig.screenWidth-(GameConfig.screenWidth/10<<1), GameConfig.screenHeight-
					boardImage.getHeight()-taskbarImage.getHeight());
			g.fillRect(GameConfig.screenWidth/10,
					boardImage.getHeight(),
					GameConfig.screenWidth-(GameConfig.screenWidth/10<<1), GameConfig.screenHeight-
					boardImage.getHeight()-taskbarImage.getHeight());
			g.setClip((GameConfig.screenWidth-boardImage.getWidth())/2,
					boardImage.getHeight()/2, boardImage.getWidth(), boardImage.getHeight());
			g.drawImage(boardImage, (GameConfig.screenWidth-boardImage.getWidth())/2,
					boardImage.getHeight()/2, 0);
		}
		//draw taskbar
		g.setClip(0,
				GameConfig.screenHeight-taskbarImage.getHeight(),
				taskbarImage.getWidth(), taskbarImage.getHeight());

		// The taskbar is anchored to the bottom-left corner.
		g.drawImage(taskbarImage, 0,
				GameConfig.screenHeight-taskbarImage.getHeight(), 0);


		//draw board title
		if(state == 2){
			// Title bands: states 2 to 5 use bands 1 to 4, gameState 3 and 4 use band 5, and
			// gameState 7 uses band 6. Each uses the same band-sized clip centred in the header,
			// with the image raised by band number times a seventh of its height.
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2,
					menuTitle.getWidth(), menuTitle.getHeight()/7);
			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2-menuTitle.getHeight()/7, 0);

		}
		if(state == 3){
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2,
					menuTitle.getWidth(), menuTitle.getHeight()/7);

			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2-menuTitle.getHeight()/7*2, 0);

		}

		if(state == 4){
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2,
					menuTitle.getWidth(), menuTitle.getHeight()/7);

			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2-menuTitle.getHeight()/7*3, 0);

		}


		if(state == 5){
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2,
					menuTitle.getWidth(), menuTitle.getHeight()/7);

			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2-menuTitle.getHeight()/7*4, 0);
		}
		// This band adds boardSlide, so the title moves with the sliding board; gameState 4 draws
		// the same band without the offset.
		if(GameScreen2.gameState == 3 ){
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardSlide+boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2,
					menuTitle.getWidth(), menuTitle.getHeight()/7);
			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardSlide+boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2
					-menuTitle.getHeight()/7*5, 0);
		}
		if(GameScreen2.gameState == 4){
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2,
					menuTitle.getWidth(), menuTitle.getHeight()/7);
			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2
					-menuTitle.getHeight()/7*5, 0);
		}

		// Skipped while help or settings is open over the game.
		if(GameScreen2.gameState == 7 && !GameScreen2.helpOpen && !GameScreen2.settingsOpen){
			g.setClip((GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2,
					menuTitle.getWidth(), menuTitle.getHeight()/7);
			g.drawImage(menuTitle, (GameConfig.screenWidth-menuTitle.getWidth())/2,
					boardImage.getHeight()/2+(boardImage.getHeight()-menuTitle.getHeight()/7)/2-menuTitle.getHeight()/7*6, 0);
		}


	}
	//Draws the scrolling wallpaper


	private void paintBackground(Graphics g) {
		// Draw background
		for (int y = 0; y <= GameConfig.screenHeight / wallpaper.getHeight() + 2; y++) {
			// Tiles the width plus two extra columns, starting one tile left of the screen, so
			// that shifting right by bgOffsetX leaves no gap. For example, a 60-pixel tile on 240
			// pixels gives 6 columns, starting at x = -60.
			for (int x = 0; x < GameConfig.screenWidth / wallpaper.getWidth() + 2; x++) {
				g.setClip(wallpaper.getWidth() * x
						- wallpaper.getWidth()
						+ bgOffsetX,
						wallpaper.getHeight() * y - bgOffsetY, wallpaper
						.getWidth(), wallpaper.getHeight());
				g.drawImage(wallpaper, wallpaper.getWidth() * x - wallpaper.getWidth()
						+ bgOffsetX,
						wallpaper.getHeight() * y - bgOffsetY, 0);
			}
		}
		// Each call moves the wallpaper one pixel right and up. Wrapping at the tile size keeps it
		// seamless, because a shift of one full tile looks the same as no shift.
		bgOffsetX++;
		bgOffsetY++;
		if (bgOffsetX == wallpaper.getWidth())
			bgOffsetX = 0;
		if (bgOffsetY == wallpaper.getHeight())
			bgOffsetY = 0;
	}
	/**
	 * While a flag is held, moves the text scrollStep pixels per call, with up taking precedence
	 * over down. The lower limit is the text height minus viewHeight: 20 lines of a 12-pixel font
	 * make 20*12*3/2 = 360, so the offset stops at 180. Text shorter than the view stays at 0.
	 */
	final void updateScroll() {
		if (state == 3 || state==4) {
			if (scrollUp) {
				scrollOffset -= scrollStep;
				if (scrollOffset < 0)
					scrollOffset = 0;
			} else if (scrollDown) {
				scrollOffset += scrollStep;
				if (scrollOffset > lines.size() * font.getHeight() * 3/2 - viewHeight)
					if (lines.size() * font.getHeight() * 3/2 > viewHeight)
						scrollOffset = lines.size() * font.getHeight() * 3/2 - viewHeight;
					else
						scrollOffset =0;
			}
		}
	}


	/**
	 * Codes 1 to 4 pick one of four WAV resources, and any other code replays whatever is already
	 * loaded. After one play it clears soundEnabled, so later calls do nothing until the flag is
	 * set true again.
	 */
	final void playSoundEffect(int x){
		if(soundEnabled){
			switch(x){
			case 1:
				sound.loadSound("/glassyes.wav");
				break;
			case 2:
				sound.loadSound("/glassno.wav");
				break;
			case 3:
				sound.loadSound("/flooryes.wav");
				break;
			case 4:
				sound.loadSound("/floorno.wav");
				break;
			}

			// Playback runs through PlayerTask on a new thread, at volumeLevel scaled to 0–100.
			if (sound.player != null) {
				new Thread(new PlayerTask(sound, 1, volumeLevel*100/maxVolume)).start();
			}

			soundEnabled = false;
		}
	}
	/**
	 * Wraps the help text to textWidth before switching state, so paint and updateScroll see the
	 * new lines, and resets the view to the top.
	 */
	public final void openHelp(){
		lines = Util.wrapText(helpText, font, textWidth, " ");
		scrollOffset = 0;
		state = 4;
	}


	/**
	 * Acts on key codes according to state. Scrolling is only started here, and handleKeyRelease
	 * stops it.
	 */
	final void handleKey(int code) {
		switch (state) {
		case 0: // Menu State
			switch (code) {
			case -5: // fire
				switch(menuIndex){
				case 0://Play
					// Play hands over by setting GameScreen2.gameState; this screen's state stays
					// 0.
					GameScreen2.gameState = 2;
					break;
				case 1://Setting
					state = 2;
					break;
				case 2://About
					// The same preparation as openHelp, applied to the about text.
					lines = Util.wrapText(aboutText, font, textWidth, " ");
					scrollOffset = 0;
					state = 3;
					break;
				case 3://Help
					openHelp();
					break;
				case 4://Exit
					state = 5;
					break;

				}
				break;
			case -4: // right
				menuIndex++;
				// Wraps around: right from exit goes to play, and left from play goes to exit.
				if(menuIndex>4) menuIndex=0;
				break;
			case -3: // left
				menuIndex--;
				if(menuIndex <0) menuIndex=4;
				break;
			}
			break;
		case 2: // Settings State
			switch (code) {
			case -3: // left
				// Keeps the level within 0 to maxVolume.
				if(volumeLevel>0) volumeLevel--;
				break;
			case -4: // right
				if(volumeLevel<maxVolume) volumeLevel++;
				break;
			case -6: // left soft key
				state = 0;
				break;
			case -7: // right soft key

				break;
			}
			break;
		case 3: // About State
		case 4: // Help State
			switch(code){
			case -1: // up
				scrollUp = true;
				break;
			case -2: // down
				scrollDown = true;
				break;
			case -7: // right soft key
				state=0;
				break;
			case -6: // left soft key

				break;
			}
			break;
		case 5: // Exit State
			switch (code) {
			case -6: // left soft key
				// notifyDestroyed tells the application manager that the MIDlet has ended.
				ATTMID.instance.notifyDestroyed();
				break;
			case -7: // right soft key
				state=0;
				break;

			}
			break;
		}
	}

	/**
	 * Clears the scroll flags when up or down is released on the about or help screen; other
	 * states and keys are ignored.
	 */
	final void handleKeyRelease(int code) {
		switch(state){
		case 3: // About State
			switch(code){
			case -2: // down
				scrollDown=false;
				break;
			case -1: // up
				scrollUp=false;
				break;
			}
			break;
		case 4: // Help State
			switch(code){
			case -2: // down
				scrollDown=false;
				break;
			case -1: // up
				scrollUp=false;
				break;
			}
			break;
		}
	}

}
