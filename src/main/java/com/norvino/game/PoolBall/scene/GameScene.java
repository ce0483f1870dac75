package com.norvino.game.PoolBall.scene;

import android.graphics.PointF;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.norvino.game.PoolBall.base.BaseScene;
import com.norvino.game.PoolBall.extra.ComputerShot;
import com.norvino.game.PoolBall.extra.CustomAnimatedSprite;
import com.norvino.game.PoolBall.extra.CustomSprite;
import com.norvino.game.PoolBall.extra.GameOptions;
import com.norvino.game.PoolBall.extra.Geometry;
import com.norvino.game.PoolBall.extra.GeometryLine;
import com.norvino.game.PoolBall.extra.SoundHandler;
import com.norvino.game.PoolBall.extra.TempStore;
import com.norvino.game.PoolBall.extra.Timer;
import com.norvino.game.PoolBall.manager.SceneManager;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Relies on BaseScene for resourceManager, camera, engine, gameActivity and
 * vertexBufferObjectManager, none of which are declared here.
 */
public class GameScene extends BaseScene {

    /*
    GameScene is the main play scene: the table, the balls with their physics, the cue controls and the game modes.
     */


    private static final GameScene INSTANCE = new GameScene();
    /**
     * Reference to this scene, assigned in createScene; disposeScene, the selection buttons and
     * the clock setup go through it, so they need createScene to have run first.
     */
    private GameScene self;


    /**
     * Each entry 1 to 16 is tied to the body of the same index in BALLS_BODY by a
     * PhysicsConnector, so the physics step moves and turns the sprite; the frame animation that
     * shows rolling is driven from allBallsStopped.
     */
    private AnimatedSprite[] BALLS;
    private Sprite[] BALLSHADOWS; // shadows drawn under the balls

    private Rectangle borderUp;  // static rectangles used as the outer boundary of the table
    private Rectangle borderDown;
    private Rectangle borderLeft;
    private Rectangle borderRight;

    private Rectangle cueBallPlacer; // cueball can be placed by player at first turn. for this we have to restrict but allow to player at some area.
                                    // we use here Rectangular area to allow touch for player-controlled cueball position setup.

    // physics bodies of the balls
    private Body[] BALLS_BODY;
    private Sprite pauseSprite;
    private Sprite resumeSprite;
    private Sprite aimBallSprite;
    private Sprite aimCueSprite;
    private Sprite leftBorderSprite;
    private Sprite rightBorderSprite;
    private Sprite upLeftBorderSprite;
    private Sprite upRightBorderSprite;
    private Sprite upLeftholeSprite;
    private Sprite upMiddleholeSprite;
    private Sprite upRightholeSprite;
    private Sprite downLeftBorderSprite;
    private Sprite downRightBorderSprite;
    private Sprite downLeftholeSprite;
    private Sprite downRightholeSprite;
    private Sprite downMiddleholeSprite;
    private Sprite rotationAnticlockSprite;
    private Sprite rotationClockSprite;
    /**
     * Marker beside the power meter; the meter's touch handler moves it to the touch height while
     * computing meterPos, and it is hidden during the computer's turn.
     */
    private Sprite meterIndicatorSprite;
    private Sprite meterSprite;
    private Sprite goBtnSprite;
    private Sprite boardSprite;
    private Sprite backShadowSprite;
    private Sprite computerTurnSprite;
    private Sprite playerTurnSprite;
    /**
     * Slides in from the right edge during the computer's turn and back out for the player's turn,
     * in updateUIonTurnChange; it starts just off screen at the camera width.
     */
    private Sprite robot;
    private Sprite radarIcon;
    /**
     * One marker per ball index, shown over the player's own group while the radar is on and moved
     * with the bodies in onManagedUpdate; only entries 1 to 15 are attached to the scene.
     */
    private Sprite[] radarsLoc;
    /**
     * Hole sprites at indexes 1 to 6 in the order UL, UM, UR, DR, DM, DL. This order differs from
     * holeDataStringList, so an index into one array does not name the same pocket in the other.
     */
    private Sprite[] holes;
    private Sprite countdownBG;   // Countdown part Sprite in which time count by number will show.
    private Text countdownTxt;

    // This bg is a very important sprite. This acts as the background of the Scene.
    private Sprite gameBackSprite;

    /*
    the cue is an animated sprite; its frames show the stroke.
     */
    private AnimatedSprite cueSprite;


    /**
     * Top-left sprite position of the cue ball at the start, in scene pixels, set in
     * setPosition_background; re-spotting a pocketed cue ball moves its body to this point plus
     * one ball width and height, divided by pxToMeterRation.
     */
    private PointF CUE_BALL_INIT;
    private PointF CUE_INIT;
    /**
     * Point the shot is aimed through. Both shot methods push the cue ball by (TARGET_POINT minus
     * ball centre) times a force factor, so its distance from the ball matters as well as its
     * direction; the aiming code keeps it one cue length from the cue's pivot.
     */
    private PointF TARGET_POINT;

    private PointF CUE_BALL_CURRENT;


    /**
     * Pixels per meter, set to 32 in createPhysics; body positions are multiplied by it to get
     * scene pixels and pixel positions are divided by it for setTransform, so a body at (10, 7.5)
     * m sits at (320, 240) px.
     */
    private float pxToMeterRation;
    private PhysicsWorld physicsWorld;   //The world of Physics
    /**
     * Board rectangle in scene pixels, filled in setPosition_background; reDrawCueLine derives its
     * aim-line limits from it.
     */
    private float brdX, brdY, brdW, brdH;  // board X,Y, Width, Height. this will be used when drawing UI
    /**
     * Shot power as a percentage of the meter, 0 at the bottom and 100 at the top; it starts at 50
     * and createPlayerShot turns it into an impulse factor of meterPos / 3000.
     */
    private float meterPos = 50;
    /**
     * Cue rotation in degrees as last stored by touch aiming, which sets it, and by
     * rotateCueByDegree, which adds to it.
     */
    private float rotatedAngle = 0;
    /**
     * minute and second form the clock of fixed-time play; CUE_BALL and BLACK_BALL are array
     * indexes, with lower indexes counted as solids and higher ones as stripes; strokeCount is the
     * shots left in fixed-stroke play; countdownTime is the seconds left on the player's turn
     * timer against the computer.
     */
    private int minute = 9, second = 59, CUE_BALL = 16, BLACK_BALL = 8, strokeCount = 40, countdownTime = 20;
    /**
     * isGoBtnEnabled gates both the go button and touch aiming; shotFinished is false from the
     * start of the cue animation until the balls stop; isFirstShot allows free cue ball placement
     * until the player's first stroke; isAimBall picks which aiming mode onSceneTouched uses.
     */
    private boolean isFixedTimePlay = true, isGoBtnEnabled = true, isAimBall = false, shootStarted = false, shotFinished = true, isFirstShot = true, isPlayerTurn = true;
    /**
     * User data for the six cushion bodies; these strings match no entry in the ball or hole
     * lists, so validateContact lets cushion contacts pass without action.
     */
    private final String boardLDataString = "boardL";
    private final String boardRDataString = "boardR";
    private final String boardULDataString = "boardUL";
    private final String boardURDataString = "boardUR";
    private final String boardDLDataString = "boardDL";
    private final String boardDRDataString = "boardDR";

    /**
     * User data for the six pocket sensors; findBodyInHoleList matches a contact body's user data
     * against them.
     */
    private final String ULholeSensorDataString = "ULholeSensor";
    private final String UMholeSensorDataString = "UMholeSensor";
    private final String URholeSensorDataString = "URholeSensor";
    private final String DLholeSensorDataString = "DLholeSensor";
    private final String DMholeSensorDataString = "DMholeSensor";
    private final String DRholeSensorDataString = "DRholeSensor";

    /**
     * Body user data per ball index, so a contact body maps back to its ball number. Entry 0 here
     * (a single space) and entry 0 of holeDataStringList (empty) keep real entries at 1 and up,
     * and validateContact treats only results above 0 as matches.
     */
    private String[] ballDataString;
    private String[] holeDataStringList;
    private Text toastMsg;
    /**
     * countdownTimer drives the player's turn countdown, ballStatusChecker polls for the end of a
     * shot and is registered only while a shot runs, and timeUpdater drives the fixed-time clock.
     */
    private Timer countdownTimer, ballStatusChecker, timeUpdater;
    /**
     * Offset of each shadow from its ball at rack time, 5 px up and to the left; during play the
     * shadows are placed from the body position instead.
     */
    private final float dX = -5.0f, dY = -5.0f;
    private Sprite pointerCircle;
    /**
     * cueLine is rebuilt on every aim change; directionOfAction and directionOfReaction are the
     * two guide lines at the first ball in the aim path and are null whenever nothing lies in the
     * path.
     */
    private Line cueLine, directionOfAction, directionOfReaction;
    private Random rand;

    private Text timeText, strokeCountText;

    /**
     * Reused arrays of pixel centres handed to ComputerShot; index 0 is unused, and pocketed balls
     * are written as (-1, -1).
     */
    private PointF[] ballsXY, holesXY;

    /**
     * BALL_RADIUS comes from ComputerShot so the aiming geometry and the AI use the same radius;
     * BALL_WIDTH and BALL_HEIGHT are the scaled cue ball sprite size measured in createBackground.
     */
    private float BALL_RADIUS, BALL_WIDTH, BALL_HEIGHT;
    /**
     * isNoBallSinked through isStripeSinkinLastShot are reset by initShotData before every shot
     * and set by the contact callbacks during it; the others last the whole game, such as
     * isFirstSink, which stays true until a group is assigned, and isPlayerSolid, which has
     * meaning only once isBallAssigned is true.
     */
    private boolean isFirstSink, isFirstHit, is8BallReady, isGameEnded, isNoBallSinked, isInvalidShot, isFirstContact, isShotSuccedded, isCueBallSink, is8BallSink, isSolidSinkinLastShot, isStripeSinkinLastShot, isPlayerSolid, isRadarON, isBallAssigned, isMultiPlayerMode;
    /**
     * Indexed by ball number; true once a ball is pocketed, and set back to false for the cue ball
     * when it is re-spotted. Per-ball loops skip removed balls because object ball bodies are
     * destroyed.
     */
    private boolean[] isBallRemoved, isBallStopped;   //if any ball removed, the array of the ball number is true
    /**
     * Overlays shown as child scenes; each show method builds a fresh one.
     */
    private CameraScene pauseScene, levelSelectionScene, confirmExitScene, gameSelectionScene, gameFinishScene;
    private Sprite gameSelectionBG, fixedTimePlayBtn, fixedStrokePlayBtn, vsComputerPlayBtn;
    private Sprite levelBG, easyBtn, mediumBtn, hardBtn;
    private Sprite dialogBtnPositive, dialogBtnNegative;
    private Sprite exitConfirmDialogBG;
    /**
     * True between showCountdown and hideCountDown; the go button checks it to stop the countdown
     * when the player shoots.
     */
    private boolean isCountDownTimerON;

    /**
     * Does nothing; the scene is built by createScene, which must run before the scene is used.
     */
    public GameScene(){}
    @Override
    public void createScene() {
        // Assigned first because handlers created in the calls below reach the scene through self.
        self = this;
        playGameBGMusic();
        // initialize allocates the arrays and timers the later calls fill; createPhysics must come
        // before createBackground, which ends by creating the board bodies in physicsWorld.
        initialize();
        createPhysics(); // sets up the physics world and its contact listener
        createBackground();
        // The selection window sets ignore-update, so physics and timers stay frozen until a mode
        // is picked.
        showGameSelectionWin();


    }

    @Override
    public void onBackKeyPressed() {
        // Opens the exit dialog only when no overlay (pause, selection or another dialog) is
        // showing, so dialogs do not stack.
        if(!hasChildScene()) confirmGameExit();
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    @Override
    public void disposeScene() {
        // Detaching is queued to the update thread, while dispose runs at once on the calling
        // thread.
        gameActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                self.detachSelf();
            }
        });
        self.dispose();
    }

    private void initialize(){

        CUE_BALL_INIT = new PointF(); //CUE_BALL_INIT is Cue Ball Initial position
        CUE_BALL_CURRENT = new PointF();
        CUE_INIT = new PointF(); // The initial position of base part of cue
        TARGET_POINT = new PointF(); // The point at where cue actually points
        // Seventeen and seven entries, so ball numbers 1 to 16 and hole numbers 1 to 6 index the
        // arrays directly.
        ballsXY = new PointF[17];
        holesXY = new PointF[7];
        int i;
        for(i=0;i<=16;i++){
            ballsXY[i] = new PointF(0,0);
        }
        for(i=0;i<=6;i++){
            holesXY[i] = new PointF(0,0);
        }

        rand = new Random();
        ballDataString = new String[]{" ", "ball1", "ball2", "ball3", "ball4", "ball5", "ball6", "ball7", "ball8", "ball9", "ball10", "ball11", "ball12", "ball13", "ball14", "ball15", "cue_ball"};
        holeDataStringList = new String[]{"", ULholeSensorDataString, UMholeSensorDataString, URholeSensorDataString, DLholeSensorDataString, DMholeSensorDataString, DRholeSensorDataString};
        isBallRemoved = new boolean[17];
        isBallStopped = new boolean[17];

        for(i=0;i<isBallRemoved.length;i++){
            isBallRemoved[i] = false;
        }

        holes = new Sprite[7];

        isMultiPlayerMode = TempStore.getInstance().isMultiPlayerMode();

        BALL_RADIUS = ComputerShot.getInstance().getBallRadius();
        // Clears any group the computer held from an earlier game.
        ComputerShot.getInstance().clearComputerBallType();
        isFirstSink = true;
        isFirstHit = true;
        isGameEnded = false;
        // Starts true, so the opening shot may hit the black ball first; checkAllBallsStoppedOrNot
        // clears it after the first shot while groups are unassigned, and allBallsStopped sets it
        // again once the player's group is cleared.
        is8BallReady = true;
        isRadarON = false;
        isBallAssigned = false;

        // Only builds ballStatusChecker; it starts ticking when a shot registers it.
        shotFinishChecker();

        // Built here but registered only by showCountdown, so it ticks only during the player's
        // turns against the computer.
        countdownTimer = new Timer(1f, new Timer.ITimerCallback() {
            @Override
            public void onTick() {
                updateCountdownTime();
            }
        });

    }

    private void createBackground(){
        /* Creates the sprites of the table and of the controls, registers the touchable ones,
        positions everything through setPosition_background() and attaches it to the scene
        in drawing order: the background first, then the board, holes, borders, controls and balls.
         */

        gameBackSprite = new Sprite(0,0,resourceManager.gameBackRegion, vertexBufferObjectManager);
        boardSprite = new Sprite(0,0,resourceManager.boardRegion,vertexBufferObjectManager);
        backShadowSprite = new Sprite(0,0,resourceManager.backShadowRegion,vertexBufferObjectManager);
        cueSprite = new AnimatedSprite(0,0,resourceManager.cueRegion,vertexBufferObjectManager);

        downLeftBorderSprite = new Sprite(0 ,0,resourceManager.downLeftBorderRegion,vertexBufferObjectManager);
        downRightBorderSprite = new Sprite(0,0,resourceManager.downRightBorderRegion,vertexBufferObjectManager);
        leftBorderSprite = new Sprite(0,0,resourceManager.leftBorderRegion,vertexBufferObjectManager);
        meterIndicatorSprite = new Sprite(0,0,resourceManager.meterIndicatorRegion,vertexBufferObjectManager);
        rightBorderSprite = new Sprite(0,0,resourceManager.rightBorderRegion,vertexBufferObjectManager);
        upLeftBorderSprite = new Sprite(0,0,resourceManager.upperLeftBorderRegion,vertexBufferObjectManager);
        upRightBorderSprite = new Sprite(0,0,resourceManager.upperRightBorderRegion,vertexBufferObjectManager);

        downLeftholeSprite = new Sprite(0,0,resourceManager.holeRegion,vertexBufferObjectManager);
        downRightholeSprite = new Sprite(0,0,resourceManager.holeRegion,vertexBufferObjectManager);
        upLeftholeSprite = new Sprite(0,0,resourceManager.holeRegion,vertexBufferObjectManager);
        upRightholeSprite = new Sprite(0,0,resourceManager.holeRegion,vertexBufferObjectManager);
        upMiddleholeSprite = new Sprite(0,0,resourceManager.holeRegion,vertexBufferObjectManager);
        downMiddleholeSprite = new Sprite(0,0,resourceManager.holeRegion,vertexBufferObjectManager);

        computerTurnSprite = new Sprite(0,0,resourceManager.computerTurnRegion,vertexBufferObjectManager);
        playerTurnSprite = new Sprite(0,0,resourceManager.playerTurnRegion,vertexBufferObjectManager);
        pointerCircle = new Sprite(0,0,resourceManager.pointerRegion,vertexBufferObjectManager);
        robot = new Sprite(0,0,resourceManager.robotRegion,vertexBufferObjectManager);
        toastMsg = new Text(0,0,resourceManager.font, "",200,vertexBufferObjectManager);

        countdownBG = new Sprite(0,0,resourceManager.countdownBGRegion,vertexBufferObjectManager);
        countdownTxt = new Text(0,0,resourceManager.font,"99",3,vertexBufferObjectManager);

        // Toggles markers over the player's remaining group balls, plus the black ball when it is
        // ready. Before a group is assigned, a press only shows a message and returns false.
        radarIcon = new Sprite(0,0,resourceManager.radarIconRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){

                    int from, to;
                    if(isBallAssigned) {
                        // A second press hides markers 1 to 15 and turns the radar off.
                        if (isRadarON) {
                            isRadarON = false;
                            for (int i = 1; i <= 15; i++) {
                                radarsLoc[i].setVisible(false);
                            }
                            return true;
                        }
                        isRadarON = true;

                        // Solids span 1 to 7 and stripes 9 to 15; the black ball is added
                        // separately below.
                        from = isPlayerSolid ? 1 : 9;
                        to = isPlayerSolid ? 7 : 15;

                        for (int i = from; i <= to; i++) {
                            if (!isBallRemoved[i])
                                radarsLoc[i].setVisible(true);
                        }

                        if(is8BallReady) radarsLoc[BLACK_BALL].setVisible(true);

                        return true;
                    }else {
                        showToast("OOPS #: YOUR TARGET BALL NOT ASSIGNED YET");
                    }
                }
                return false;
            }
        };

        BALLS = new AnimatedSprite[17];  // index 0 is unused; 1-15 are the object balls and 16 is the cue ball.
        int i;
        for(i=1;i<=16;i++){
            BALLS[i] = new CustomAnimatedSprite(0,0,resourceManager.BALLS_REGION[i],vertexBufferObjectManager);
        }

        BALLSHADOWS = new Sprite[17];

        for (i = 1; i <= 16; i++) {
            // Each shadow gets its own copy of the shadow region rather than sharing one.
            BALLSHADOWS[i] = new CustomSprite(0, 0, resourceManager.ball_region_shadow.deepCopy() ,vertexBufferObjectManager);
        }


        // Sixteen markers are created, but only 1 to 15 are attached, so the cue ball shows no
        // radar marker.
        radarsLoc = new Sprite[17];
        for(i=1;i<=16;i++){
            radarsLoc[i] = new Sprite(0,0,resourceManager.radarLocRegion,vertexBufferObjectManager);
        }

        pauseSprite = new Sprite(0,0,resourceManager.pauseRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Acts on release and returns true for every event, so the touch is consumed
                // either way.
                if(pSceneTouchEvent.isActionUp()){
                    if(GameOptions.getInstance().getSoundPrefs()){
                        SoundHandler.getInstance().playBtnClickSound();
                    }
                    pauseGame();
                }
                return true;
            }
        };

        resumeSprite = new Sprite(0,0,resourceManager.resumeRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionUp()){
                    if(GameOptions.getInstance().getSoundPrefs()){
                        SoundHandler.getInstance().playBtnClickSound();
                    }
                    resumeGame();
                }
                return true;
            }
        };

        aimBallSprite = new Sprite(0,0,resourceManager.aimBallRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    // Selects the default aiming mode: the shot goes toward the touched point and
                    // the cue is drawn on the far side of the ball.
                    isAimBall= false;

                    return true;
                }
                return false;
            }
        };

        aimCueSprite = new Sprite(0,0,resourceManager.aimCueRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    // Selects the mode in which the touch places the cue and the shot travels away
                    // from the touch.
                    isAimBall= true;

                    return true;
                }
                return false;
            }
        };

        goBtnSprite = new Sprite(0,0,resourceManager.goBtnRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(isGoBtnEnabled){
                    if(pSceneTouchEvent.isActionDown()){
                        // Disabled before the shot starts so a second tap cannot fire again;
                        // turnOverCue or the end-of-shot check enables it for the next player
                        // stroke.
                        isGoBtnEnabled = false;

                        // The turn timer must stop here, or its timeout would hand the turn to the
                        // computer while the shot is still rolling.
                        if(isCountDownTimerON) hideCountDown();

                        createPlayerShot();
                        return true;
                    }
                }
                return false;
            }
        };

        meterSprite = new Sprite(0,0,resourceManager.meterRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()){

                    // Centres the marker on the touch height.
                    meterIndicatorSprite.setPosition(meterIndicatorSprite.getX(), pSceneTouchEvent.getY()- meterIndicatorSprite.getHeight()/2);
                    float diffY =  pSceneTouchEvent.getY() - meterSprite.getY() ; // here meterSprite.getY will be used as reference position from where the whole meter starts.
                    // Distance from the meter's top inverted into a percentage: with a 200 px
                    // meter, a touch 50 px below the top gives (200 - 50) / 200 * 100 = 75.
                    // Touches reach this only from inside the meter sprite, so the value stays
                    // within 0 to 100.
                    meterPos = ((meterSprite.getHeight() - diffY) / meterSprite.getHeight()) * 100;

                    return true;
                }
                return false;
            }
        };


        rotationAnticlockSprite = new Sprite(0,0,resourceManager.rotationAnticlockRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown() ){

                    // Each press turns the cue by one degree; holding the button does not repeat.
                    rotateCueByDegree(-1);

                    return true;
                }
                return false;
            }
        };

        rotationClockSprite = new Sprite(0,0,resourceManager.rotationClockRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown() ){

                    rotateCueByDegree(1);

                    return true;
                }
                return false;
            }
        };

        // Registered as a touch area but never attached, so it is not drawn and its color and
        // alpha have no visible effect; it still takes touches in a 700 px wide strip of full
        // camera height.
        Rectangle boardTouchArea =  new Rectangle(0,0, 700 ,camera.getHeight(),vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // touches on the table aim the cue
                onSceneTouched(pSceneTouchEvent);
                // Consumes the touch even when onSceneTouched ignored it.
                return true;
            }
        };
        boardTouchArea.setColor(Color.GREEN);
        boardTouchArea.setAlpha(0.9f);

        // Measured before setPosition_background, which needs the ball size for the rack and the
        // cue ball spot.
        BALL_WIDTH = BALLS[CUE_BALL].getWidth() * BALLS[CUE_BALL].getScaleX();
        BALL_HEIGHT =  BALLS[CUE_BALL].getHeight() * BALLS[CUE_BALL].getScaleY();

        /* The ball size is known now, so the sprites can be positioned. */

        setPosition_background();

        // Placed relative to CUE_BALL_INIT, so it must be built after setPosition_background; it
        // is registered but never attached, so it takes touches in a 125 by 258 px area without
        // being drawn.
        cueBallPlacer = new Rectangle( CUE_BALL_INIT.x - 105, CUE_BALL_INIT.y - 113 , 125,258,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(isFirstShot){
                    if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()){
                        // Subtracting BALL_WIDTH and BALL_HEIGHT here cancels their addition in
                        // reinitCueForPlayer, so the cue ball body centre lands on the touch
                        // point.
                        reinitCueForPlayer(pSceneTouchEvent.getX() - BALL_WIDTH, pSceneTouchEvent.getY() - BALL_HEIGHT);

                        return true;
                    }else{
                        return false;
                    }
                }
                return false;
            }
        };

        cueBallPlacer.setColor(Color.RED);

        registerTouchArea(pauseSprite);
        registerTouchArea(cueBallPlacer);
        registerTouchArea(goBtnSprite);
        registerTouchArea(meterSprite);
        registerTouchArea(aimBallSprite);
        registerTouchArea(aimCueSprite);
        registerTouchArea(rotationAnticlockSprite);
        registerTouchArea(rotationClockSprite);
        registerTouchArea(radarIcon);
        registerTouchArea(boardTouchArea);

        // Attach order sets drawing order through the attachChild override: background, shadow,
        // board, pockets, cushions, controls, radar markers, ball shadows, balls, cue, then the
        // lines and pointer.
        attachChild(gameBackSprite);
        attachChild(backShadowSprite);
        attachChild(boardSprite);

        attachChild(upLeftholeSprite);
        attachChild(upMiddleholeSprite);
        attachChild(upRightholeSprite);
        attachChild(downLeftholeSprite);
        attachChild(downMiddleholeSprite);
        attachChild(downRightholeSprite);

        // The pocket and cushion sprites are hidden; they give the physics bodies their position
        // and size, while the board image shows the table.
        upLeftholeSprite.setVisible(false);
        upMiddleholeSprite.setVisible(false);
        upRightholeSprite.setVisible(false);
        downLeftholeSprite.setVisible(false);
        downMiddleholeSprite.setVisible(false);
        downRightholeSprite.setVisible(false);

        attachChild(downLeftBorderSprite);
        attachChild(downRightBorderSprite);
        attachChild(leftBorderSprite);
        attachChild(rightBorderSprite);
        attachChild(upLeftBorderSprite);
        attachChild(upRightBorderSprite);


        downLeftBorderSprite.setVisible(false);
        downRightBorderSprite.setVisible(false);
        leftBorderSprite.setVisible(false);
        rightBorderSprite.setVisible(false);
        upLeftBorderSprite.setVisible(false);
        upRightBorderSprite.setVisible(false);

        attachChild(pauseSprite);
        attachChild(aimBallSprite);
        attachChild(aimCueSprite);
        attachChild(rotationAnticlockSprite);
        attachChild(rotationClockSprite);
        attachChild(radarIcon);
        attachChild(goBtnSprite);
        attachChild(meterIndicatorSprite);
        attachChild(meterSprite);
        attachChild(robot);

        attachChild(countdownBG);
        // The countdown digits are a child of their background, so they slide along with it.
        countdownBG.attachChild(countdownTxt);



        attachChild(toastMsg);

        for(i=1;i<=15;i++){
            radarsLoc[i].setVisible(false);
            attachChild(radarsLoc[i]);
        }



        // Shadows are attached before the balls so they are drawn beneath them.
        for (i = 1; i <= 16; i++) {
            attachChild(BALLSHADOWS[i]);
        }

        for (i = 1; i <= 16; i++) {
            attachChild(BALLS[i]);
        }

        attachChild(cueSprite);

        // Bodies take their position and size from the sprites when created, so this must follow
        // the positioning above.
        createBoardPhysics();

        // Filled after the bodies exist; updateHolesXY finds each pocket body through these
        // sprites.
        holes[1] = upLeftholeSprite;
        holes[2] = upMiddleholeSprite;
        holes[3] = upRightholeSprite;
        holes[4] = downRightholeSprite;
        holes[5] = downMiddleholeSprite;
        holes[6] = downLeftholeSprite;

        // Builds the first aim line from TARGET_POINT; pointerCircle is attached afterwards so it
        // is drawn above the line.
        drawCueLine();
        attachChild(pointerCircle);
    }




    private void drawCueLine(){
        // Only valid while cueLine is unset or already detached, since reDrawCueLine creates and
        // attaches a new line.
        reDrawCueLine(TARGET_POINT);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        /*
        * While a shot runs, the cue ball is slowed down near the end of its roll and
        * the shadows and radar markers follow the ball bodies.
        * */

        super.onManagedUpdate(pSecondsElapsed);
        // pause the scene when the activity reports it is paused

        if(resourceManager.gameActivity.isGamePaused){
            // Checked every frame, so the pause overlay appears whenever the activity has set its
            // paused flag.
            pauseGame();
        }

        // shootStarted becomes true when the first shot's impulse is applied and nothing in this
        // class sets it back, so from then on this loop runs on every frame.
        if(shootStarted ){
            for (int i = 1; i <= 16; i++) {
                if (isBallRemoved[i]) continue; // a pocketed ball's body is destroyed
                Body bodyIE = BALLS_BODY[i];
                Vector2 vec = bodyIE.getLinearVelocity();
                float speed = (float)Math.sqrt(vec.x*vec.x +vec.y*vec.y);

                if(i == CUE_BALL){
                    // The cue ball is stopped outright below 0.5 m/s, and below 2 m/s its damping
                    // rises from the 0.1 set at the stroke to 0.9, so it does not creep across the
                    // table.
                    if (speed<.5f) {
                        bodyIE.setLinearVelocity(0, 0);
                        bodyIE.setAngularVelocity(0);
                    }else if(speed<2f){
                        bodyIE.setLinearDamping(0.9f);
                        bodyIE.setAngularDamping(0.9f);
                    }
                }

                // The shadow's top-left corner is set from the body centre, shifted a further 3 px
                // up and left plus one ball size.
                BALLSHADOWS[i].setPosition(bodyIE.getPosition().x * pxToMeterRation - 3 - BALL_WIDTH, bodyIE.getPosition().y * pxToMeterRation - 3 - BALL_HEIGHT);
                if(isRadarON && (i < CUE_BALL)) radarsLoc[i].setPosition(bodyIE.getPosition().x * pxToMeterRation - 3 - BALL_WIDTH, bodyIE.getPosition().y * pxToMeterRation - 3 - BALL_HEIGHT);

            }
        }
    }

    private void startComputerShot(){
        // Waits one second before the computer shoots; the handler unregisters itself so it fires
        // only once.
        registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                unregisterUpdateHandler(pTimerHandler);
                createComputerShot();
            }
        }));
    }

    /**
     * Slides the player controls in or out by turn, each move taking one second. On the player's
     * turn the robot leaves past the right edge, the meter returns to the right side and the go
     * button rises to the bottom edge; on the computer's turn the meter and go button slide off
     * screen and the robot comes in.
     */
    public void updateUIonTurnChange(){

        if(isPlayerTurn){

            MoveXModifier roboMovX = new MoveXModifier(1, robot.getX(), camera.getWidth());
            MoveXModifier meterMovX = new MoveXModifier(1, meterSprite.getX(), camera.getWidth() - meterSprite.getWidth() + 10, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    meterIndicatorSprite.setVisible(true);
                }
            });


            meterIndicatorSprite.setVisible(true);
            MoveYModifier goBtnMovY = new MoveYModifier(1, goBtnSprite.getY(), camera.getHeight() - goBtnSprite.getHeight() - 5);

            meterSprite.registerEntityModifier(meterMovX);
            robot.registerEntityModifier(roboMovX);
            goBtnSprite.registerEntityModifier(goBtnMovY);

        }else{

            MoveXModifier roboMovX = new MoveXModifier(1, robot.getX(), camera.getWidth() - robot.getWidth());
            MoveXModifier meterMovX = new MoveXModifier(1, meterSprite.getX(), camera.getWidth());


            meterIndicatorSprite.setVisible(false);
            MoveYModifier goBtnMovY = new MoveYModifier(1, goBtnSprite.getY(), camera.getHeight());

            meterSprite.registerEntityModifier(meterMovX);
            robot.registerEntityModifier(roboMovX);
            goBtnSprite.registerEntityModifier(goBtnMovY);

        }


    }

    /**
     * Hands the turn to the other side. For the computer, the go button is disabled first, which
     * also blocks touch aiming, and reinitCueForComputer chooses the aim before the delayed shot
     * fires; for the player, the countdown starts and the cue gets a random angle.
     */
    private void turnOverCue(){

        shotFinished = true;

        if(isPlayerTurn){

            isGoBtnEnabled = false;
            isPlayerTurn = false;
            reinitCueForComputer(0, 0);
            updateUIonTurnChange();
            startComputerShot();

        }else{

            isPlayerTurn = true;
            updateUIonTurnChange();
            showCountdown();
            reinitCueForPlayer(0, 0);
            isGoBtnEnabled = true;
        }
    }

    private void checkAllBallsStoppedOrNot(){

        // Does nothing until every ball on the table has stopped; allBallsStopped also applies any
        // end-of-game result.
        if(allBallsStopped()){

            if (isNoBallSinked) {
                showToast("TURN OVER #: NO BALL IS POCKETED");
            }

            // isFirstHit is still true while the first shot is checked, so balls pocketed on the
            // opening shot never assign groups; from the second shot on, the first shot that
            // pockets a ball while groups are unassigned decides them.
            if(isMultiPlayerMode && isFirstSink && !isFirstHit){ // the first pocketed group decides which group each side plays

                    is8BallReady = false;
                    // A pocketed black ball sets both sink flags, so this solid branch takes
                    // precedence. Whoever pocketed solids gets solids: on the player's turn the
                    // player becomes solid, on the computer's turn the player becomes stripe.
                    if(isSolidSinkinLastShot){

                        isBallAssigned = true;

                        if(isPlayerTurn){
                            isPlayerSolid = true;
                            showToast("YOU SOLID #: POCKET ALL SOLID BALLS");
                        }else{
                            isPlayerSolid = false;
                            showToast("YOU STRIPE #: POCKET ALL STRIPE BALLS");
                        }
                        ComputerShot.getInstance().setComputerBallType(!isPlayerSolid);
                        isFirstSink = false;

                    }else if(isStripeSinkinLastShot){

                        isBallAssigned = true;

                        if(isPlayerTurn){
                            isPlayerSolid = false;
                            showToast("YOU STRIPE #: POCKET ALL STRIPE BALLS");
                        }else{
                            isPlayerSolid = true;
                            showToast("YOU SOLID #: POCKET ALL SOLID BALLS");
                        }

                        ComputerShot.getInstance().setComputerBallType(!isPlayerSolid);

                        isFirstSink = false;

                    }
            }

            shotFinished = true; // shot finished
            // Stops the polling until the next shot registers the checker again.
            unregisterUpdateHandler(ballStatusChecker);

            // In fixed-stroke play starting from 40, the 40th finished shot leaves 0 and play goes
            // on; the 41st makes it -1 and ends the game as a loss.
            if(!isFixedTimePlay){
                if(!isMultiPlayerMode){
                    strokeCount--;
                    if(strokeCount < 0){
                        TempStore.getInstance().setGameWinStatus(false);
                        showFinishScene();
                    }else updateStrokeCount();
                }
            }

            if(isMultiPlayerMode){

                // Each condition is true when the side that shot pocketed nothing of its own
                // group, where the computer's group is the opposite of isPlayerSolid. For example
                // cond3: on the computer's turn with the player solid, the computer plays stripes
                // and pocketed none.
                boolean cond1 = isPlayerTurn && isPlayerSolid && !isSolidSinkinLastShot;
                boolean cond2 = isPlayerTurn && !isPlayerSolid && !isStripeSinkinLastShot;
                boolean cond3 = !isPlayerTurn && isPlayerSolid && !isStripeSinkinLastShot;
                boolean cond4 = !isPlayerTurn && !isPlayerSolid && !isSolidSinkinLastShot;

                boolean anyCondition = false;
                if(cond1||cond2||cond3||cond4){
                    anyCondition = true;
                }

                // the same side shoots again only if a ball was pocketed legally and the cue ball stayed on the table;
                // otherwise the turn passes to the other side.
                if (isShotSuccedded && !isCueBallSink && (!anyCondition || isFirstHit)) {
                    // The isFirstHit term above lets any legal pocket on the opening shot keep the
                    // turn, before groups exist.
                    if (isShotSuccedded) {

                        // bonus shot for the same side

                        if(isPlayerTurn){
                            showCountdown();
                            reinitCueForPlayer(0,0);
                            isGoBtnEnabled = true;
                        }else{
                            reinitCueForComputer(0,0);
                            startComputerShot();
                        }
                    }
                } else if (!isShotSuccedded || isCueBallSink || anyCondition) {
                    turnOverCue();
                }

            }else{
                // In the solo modes the player always shoots again.
                reinitCueForPlayer(0, 0);
                isGoBtnEnabled = true;
            }

            cueSprite.setVisible(true);
            // From the next check on, this method can assign groups.
            isFirstHit = false;

        }

    }

    private void shotFinishChecker(){
        // While registered, each tick runs checkAllBallsStoppedOrNot.
        ballStatusChecker = new Timer(1, new Timer.ITimerCallback() {
            @Override
            public void onTick() {
                checkAllBallsStoppedOrNot();
            }
        });
    }

    /**
     * Besides reporting whether every ball on the table is at rest, it halts slow balls, animates
     * rolling ones and checks for the end of the game, so each call has side effects.
     */
    private boolean allBallsStopped(){
        boolean allStopped = true, game_finished = true, isAllSolidSinked = true, isAllStripeSinked = true, isBlackBallSinked = true;
        for (int i = 1; i <= 16; i++) {

            if(!isBallRemoved[i]){
                if(i != CUE_BALL){

                    game_finished = false;

                    if(i < BLACK_BALL){
                        isAllSolidSinked = false;
                    }else if(i > BLACK_BALL){
                        isAllStripeSinked = false;
                    }else if(i == BLACK_BALL){
                        isBlackBallSinked = false;
                    }

                }

                Body bodyIE = BALLS_BODY[i];
                Vector2 vec = bodyIE.getLinearVelocity();
                float speed = (float)Math.sqrt(vec.x*vec.x +vec.y*vec.y);

                // Below 0.5 m/s a ball is stopped at once; at exactly 0.5 it still counts as
                // moving, though its animation is stopped below.
                if (speed<0.5) {
                    bodyIE.setLinearVelocity(0, 0);
                    bodyIE.setAngularVelocity(0);
                }else{
                    allStopped = false;
                }

                if (speed>0.5) {
                    // Frame delay in ms shrinks as speed grows: at 5 m/s each frame lasts 50 / 5 =
                    // 10 ms.
                    BALLS[i].animate((long) (1 / speed * 50));
                }else{
                    BALLS[i].stopAnimation();
                }
            }
        }


        if(isMultiPlayerMode){

            // A pocketed black ball ends the game against the computer. Both groups cleared: the
            // side that shot wins; neither cleared: the side that shot loses; exactly one cleared:
            // the player wins only if it is the player's group and the cue ball stayed up.
            // allStopped is forced true so the caller completes the shot handling.
            if(isBlackBallSinked){

                if(isAllSolidSinked && isAllStripeSinked){

                    isGameEnded = true;

                    TempStore.getInstance().setGameWinStatus(isPlayerTurn);
                    showFinishScene();

                    allStopped = true;

                }else if(!isAllSolidSinked && !isAllStripeSinked){

                    isGameEnded = true;

                    TempStore.getInstance().setGameWinStatus(!isPlayerTurn);
                    showFinishScene();

                    allStopped = true;

                }else{

                    isGameEnded = true;

                    boolean win = false;

                    if(isAllSolidSinked && isPlayerSolid || isAllStripeSinked && !isPlayerSolid){
                        win = true;
                    }

                    if(isCueBallSink) win = false;
                    TempStore.getInstance().setGameWinStatus(win);
                    showFinishScene();

                    allStopped = true;

                }
            }

            // Once the computer's own group is cleared, ComputerShot is switched with
            // setTargetBlackBall.
            if( (isPlayerSolid && isAllStripeSinked) || (!isPlayerSolid && isAllSolidSinked)) ComputerShot.getInstance().setTargetBlackBall();

            // is8BallReady follows only the player's group; when the radar is on, the black ball
            // marker appears as soon as it becomes ready.
            if( (isPlayerSolid && isAllSolidSinked) || (!isPlayerSolid && isAllStripeSinked) ) {
                is8BallReady = true;
                if(isRadarON) radarsLoc[BLACK_BALL].setVisible(true);
            }

        }


        // game_finished stays true only when no object ball is left, the cue ball not counting;
        // the finish scene then opens after one second.
        if(!isMultiPlayerMode && game_finished){

            isGameEnded = true;

            TempStore.getInstance().setGameWinStatus(true);

            registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    unregisterUpdateHandler(pTimerHandler);
                    showFinishScene();
                }
            }));

        }


        return allStopped;
    }


    /**
     * Sets up the cue ball and cue for a player stroke. A pocketed cue ball returns to its
     * starting spot; before the first stroke the body moves to (posX + BALL_WIDTH, posY +
     * BALL_HEIGHT) px. The cue gets a random angle except on the first stroke, TARGET_POINT goes
     * one cue length from the pivot along it, and the aim line is rebuilt. cueLine must exist,
     * since it is detached and disposed here.
     */
    private void reinitCueForPlayer(float posX, float posY){

        if (isBallRemoved[CUE_BALL]) {
            BALLSHADOWS[CUE_BALL].setVisible(true);
            BALLS_BODY[CUE_BALL].setTransform((CUE_BALL_INIT.x + BALL_WIDTH) / pxToMeterRation, (CUE_BALL_INIT.y + BALL_HEIGHT) / pxToMeterRation, 0);
            BALLS[CUE_BALL].setVisible(true);
            isBallRemoved[CUE_BALL] = false;
        }

        if (isFirstShot) {
            BALLS_BODY[CUE_BALL].setTransform((BALL_WIDTH + posX) / pxToMeterRation, (BALL_HEIGHT + posY) / pxToMeterRation, 0);
        }

        cueSprite.setRotation(0);
        cueSprite.setPosition(BALLS_BODY[CUE_BALL].getPosition().x * pxToMeterRation - cueSprite.getWidth(), BALLS_BODY[CUE_BALL].getPosition().y * pxToMeterRation - BALL_HEIGHT / 2 + 2.7f);


        // nextInt(180) - 180 gives -180 to -1 degrees; a draw of 30 gives -150.
        float angle = rand.nextInt(180)-180;

        if(isFirstShot) {
            angle = 0;
            BALLSHADOWS[CUE_BALL].setPosition(BALLS_BODY[CUE_BALL].getPosition().x * pxToMeterRation - 3 - BALL_WIDTH, BALLS_BODY[CUE_BALL].getPosition().y * pxToMeterRation - 3 - BALL_HEIGHT);
        }
        cueSprite.setRotation(angle);
        // Cue length after scaling, used as the distance from the pivot to TARGET_POINT.
        float hypo = cueSprite.getWidth() * cueSprite.getScaleX();
        float rads = (float) (Math.PI * angle / 180);
        // The pivot is the cue's right end, which setPosition above placed at the cue ball.
        float centrePointX = cueSprite.getX() + cueSprite.getWidth();
        float centrePointY = cueSprite.getY() + cueSprite.getHeight() / 2;

        // At angle 0, with a 300 px cue and the pivot at (200, 240), the target is (500, 240).
        TARGET_POINT.x = (float) (hypo * Math.cos(rads)) + centrePointX;
        TARGET_POINT.y = (float) (hypo * Math.sin(rads)) + centrePointY;

        detachChild(cueLine);
        if (!cueLine.isDisposed())  cueLine.dispose();

        cueLine = null;
        reDrawCueLine(TARGET_POINT);


    }

    /**
     * Finds each ball's body through its sprite's PhysicsConnector and fills ballsXY with centres
     * in pixels for ComputerShot.
     */
    private PointF[] updateBallsXY(){

        Body body;

        for (int i = 1; i <= 16; i++) {

            if(isBallRemoved[i]){
                ballsXY[i].x = -1;
                ballsXY[i].y = -1;
            }else{
                body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(BALLS[i]);

                ballsXY[i].x = body.getPosition().x * pxToMeterRation;
                ballsXY[i].y = body.getPosition().y * pxToMeterRation;

            }

        }

        return ballsXY;
    }

    /**
     * Reports each pocket centre pulled 20 px toward the table along the axes that lead inward,
     * following the holes order: a top-left centre at (62, 62) becomes (82, 82), and the
     * top-middle one only moves down.
     */
    private PointF[] updateHolesXY(){

        float extraX = 20;
        float extraY = 20;
        Body body;

        for(int i = 1; i<=6; i++){

            body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(holes[i]);

            holesXY[i].x = body.getPosition().x * pxToMeterRation;
            holesXY[i].y = body.getPosition().y * pxToMeterRation;

            switch (i){
                case 1:
                    holesXY[i].x = holesXY[i].x + extraX;
                    holesXY[i].y = holesXY[i].y + extraY;
                    break;
                case 2:
                    holesXY[i].y = holesXY[i].y + extraY;
                    break;
                case 3:
                    holesXY[i].x = holesXY[i].x - extraX;
                    holesXY[i].y = holesXY[i].y + extraY;
                    break;
                case 4:
                    holesXY[i].x = holesXY[i].x - extraX;
                    holesXY[i].y = holesXY[i].y - extraY;
                    break;
                case 5:
                    holesXY[i].y = holesXY[i].y - extraY;
                    break;
                case 6:
                    holesXY[i].x = holesXY[i].x + extraX;
                    holesXY[i].y = holesXY[i].y - extraY;
                    break;
            }

        }

        return holesXY;
    }

    /**
     * Like reinitCueForPlayer, but the angle and TARGET_POINT come from ComputerShot, which runs
     * here on the current ball and pocket positions; the stroke follows a second later through
     * startComputerShot.
     */
    private void reinitCueForComputer(float posX, float posY) {

        if (isBallRemoved[CUE_BALL]) {
            BALLSHADOWS[CUE_BALL].setVisible(true);
            BALLS_BODY[CUE_BALL].setTransform((CUE_BALL_INIT.x + BALL_WIDTH) / pxToMeterRation, (CUE_BALL_INIT.y + BALL_HEIGHT) / pxToMeterRation, 0);
            BALLS[CUE_BALL].setVisible(true);
            isBallRemoved[CUE_BALL] = false;
        }

        if (isFirstShot) {
            BALLS_BODY[CUE_BALL].setTransform((CUE_BALL_INIT.x + BALL_WIDTH) / pxToMeterRation, (BALL_HEIGHT + posY) / pxToMeterRation, 0);
        }


        cueSprite.setRotation(0);
        cueSprite.setPosition(BALLS_BODY[CUE_BALL].getPosition().x * pxToMeterRation - cueSprite.getWidth(), BALLS_BODY[CUE_BALL].getPosition().y * pxToMeterRation - BALL_HEIGHT / 2 + 2.7f);

        // Runs after any re-spotting above, so the AI sees the cue ball where the stroke will
        // start.
        ComputerShot.getInstance().runAI_forBestShot(updateBallsXY(), updateHolesXY());
        float angle = ComputerShot.getInstance().getShotAngle();


        if(isFirstShot) {
            angle = 0;
            BALLSHADOWS[CUE_BALL].setPosition(BALLS_BODY[CUE_BALL].getPosition().x * pxToMeterRation - 3 - BALL_WIDTH, BALLS_BODY[CUE_BALL].getPosition().y * pxToMeterRation - 3 - BALL_HEIGHT);
        }
        cueSprite.setRotation(angle);

        // createComputerShot pushes the cue ball toward this point, and reDrawCueLine below shows
        // it.
        TARGET_POINT = ComputerShot.getInstance().getTargetPoint();

        detachChild(cueLine);
        if (!cueLine.isDisposed()) cueLine.dispose();

        cueLine = null;
        reDrawCueLine(TARGET_POINT);

    }


    /**
     * Resets the flags describing one shot. The contact listener sets them while balls move and
     * checkAllBallsStoppedOrNot reads them once all stop, so this must run before each shot's
     * impulse.
     */
    private void initShotData() {
        isNoBallSinked = true;
        isInvalidShot = false;
        isFirstContact = true;
        isShotSuccedded = false;
        isCueBallSink = false;
        is8BallSink = false;
        isSolidSinkinLastShot = false;
        isStripeSinkinLastShot = false;
    }

    private void createPlayerShot(){

        initShotData();
        // The cue plays four frames of 50, 100, 200 and 100 ms once; the ball is struck when the
        // animation finishes.
        cueSprite.animate(new long[]{50, 100, 200, 100}, 1, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                cueLine.setVisible(false);
                // The guide lines may be null when no ball lay in the aim path.
                if(directionOfAction!=null) directionOfAction.setVisible(false);
                if(directionOfReaction!=null) directionOfReaction.setVisible(false);
                pointerCircle.setVisible(false);
                shotFinished = false;
                // The first stroke ends free placement, so the placer stops taking touches.
                if(isFirstShot){
                    isFirstShot = false;
                    unregisterTouchArea(cueBallPlacer);
                    cueBallPlacer.setVisible(false);
                }

            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                float  pushForce = meterPos / 3000;  // impulse strength from the power meter
                playCueHitSound(1.0f);
                // Impulse equals the pixel offset from ball centre to TARGET_POINT times
                // pushForce: at meterPos 75 the factor is 0.025, so a target 200 px to the right
                // gives an impulse of (5, 0).
                Vector2 vec = new Vector2((TARGET_POINT.x - BALLS_BODY[CUE_BALL].getPosition().x * pxToMeterRation) * pushForce, (TARGET_POINT.y - BALLS_BODY[CUE_BALL].getPosition().y * pxToMeterRation) * pushForce);
                BALLS_BODY[CUE_BALL].applyLinearImpulse(vec, BALLS_BODY[CUE_BALL].getWorldCenter(), true);

                // Low linear damping lets the cue ball roll; onManagedUpdate raises it near the
                // end of the roll.
                BALLS_BODY[CUE_BALL].setLinearDamping(0.1f);
                BALLS_BODY[CUE_BALL].setAngularDamping(0.9f);

                cueSprite.setCurrentTileIndex(0);
                cueSprite.setVisible(false);

                // Registered only after the impulse, so the first check cannot find every ball
                // already at rest.
                registerUpdateHandler(ballStatusChecker);

                for(int i=1;i<isBallRemoved.length;i++){
                    if(isBallRemoved[i]){
                        isBallStopped[i] = true;
                    }else{
                        isBallStopped[i] = false;
                    }
                }
                // The cue ball is marked moving even if the loop above flagged it as removed.
                isBallStopped[CUE_BALL] = false;  // as shot will be started

                shootStarted = true;


                }
        });

    }

    private void createComputerShot(){
        initShotData();
        cueSprite.animate(new long[]{50, 100, 200, 100}, 1, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                cueLine.setVisible(false);
                if(directionOfAction!=null) directionOfAction.setVisible(false);
                if(directionOfReaction!=null) directionOfReaction.setVisible(false);
                pointerCircle.setVisible(false);
                shotFinished = false;

            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                // The computer's force is scaled by 1/100 instead of the meter's 1/3000: a force
                // of 60 gives a factor of 0.6.
                float  pushForce = ComputerShot.getInstance().getShotForce() / 100f ;  // impulse strength chosen by the computer
                playCueHitSound(1.0f);
                Vector2 vec = new Vector2((TARGET_POINT.x - BALLS_BODY[CUE_BALL].getPosition().x * pxToMeterRation) * pushForce, (TARGET_POINT.y - BALLS_BODY[CUE_BALL].getPosition().y * pxToMeterRation) * pushForce);
                BALLS_BODY[CUE_BALL].applyLinearImpulse(vec, BALLS_BODY[CUE_BALL].getWorldCenter(), true);

                BALLS_BODY[CUE_BALL].setLinearDamping(0.1f);
                BALLS_BODY[CUE_BALL].setAngularDamping(0.9f);

                cueSprite.setCurrentTileIndex(0);
                cueSprite.setVisible(false);

                registerUpdateHandler(ballStatusChecker);

                for (int i = 1; i < isBallRemoved.length; i++) {
                    if (isBallRemoved[i]) {
                        isBallStopped[i] = true;
                    } else {
                        isBallStopped[i] = false;
                    }
                }
                isBallStopped[CUE_BALL] = false;  // as shot will be started

                shootStarted = true;


            }
        });

    }




    /**
     * Puts an empty overlay above the game so touches no longer reach it, silences sound, and one
     * second later asks SceneManager for the result scene; the win flag must already be stored in
     * TempStore.
     */
    private void showFinishScene(){

        gameFinishScene = new CameraScene(camera);
        gameFinishScene.setBackgroundEnabled(false);
        setChildScene(gameFinishScene,false,true,true);

        SoundHandler.getInstance().stopAllSound();
        SoundHandler.getInstance().pauseAllMusic();

        gameFinishScene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {

                    SceneManager.getInstance().loadResultScene(engine);
            }
        }));



    }

    /**
     * Each new child's z index equals the number of children before it, so later children draw
     * above earlier ones; before the first child exists mChildren is null and the z index is left
     * as it was.
     */
    @Override
    public void attachChild(IEntity pEntity) throws IllegalStateException {
        // every new child is drawn above the ones attached before it

        if (mChildren != null) pEntity.setZIndex( mChildren.size());
        super.attachChild(pEntity);
    }

    /**
     * Moves an entity to the top z index and lowers those above it by one: with children at 0 to
     * 4, an entity at 1 goes to 4, and those at 2, 3 and 4 become 1, 2 and 3.
     */
    private void setHighestDepth(IEntity entity) {

        if(!isHighestDepth(entity)){

            int maxIdx = mChildren.size() - 1;

            int tmp = entity.getZIndex();

            entity.setZIndex( maxIdx );

            int length = mChildren.size();

            for(int i = 0; i< length; i++){

                IEntity child = mChildren.get(i);
                if(!child.equals(entity) && child.getZIndex() > tmp) child.setZIndex(child.getZIndex() - 1);

            }
            sortChildren();

        }

    }

    /**
     * True when the entity's z index is at least the last child index.
     */
    private boolean isHighestDepth(IEntity entity) {
        if(entity.getZIndex() < mChildren.size() - 1) return  false;
        else return  true;
    }

    /**
     * Keeps z indexes contiguous by lowering every child above the removed one, then sorts before
     * detaching.
     */
    @Override
    public boolean detachChild(IEntity pEntity) {
        int tmp = pEntity.getZIndex();

        int length = mChildren.size();

        for(int i = 0; i< length; i++){

            IEntity child = mChildren.get(i);
            if(child.getZIndex() > tmp) child.setZIndex(child.getZIndex() - 1);

        }

        sortChildren();

        return super.detachChild(pEntity);
    }

    /**
     * Returns the direction in degrees, from -180 to 180, of the vector from (x3, y3) to (x2, y2);
     * the result depends only on those two points. With (x2, y2) = (300, 200) and a touch at (200,
     * 200) it returns 0.
     */
    private float findAngle(float x1, float y1, float x2, float y2, float x3, float y3){
        return  (float)Math.toDegrees(Math.atan2(y2 -y3, x2 - x3));
    }

    /**
     * Solves y = m x + b for x. With m at 0 the float division yields infinity or NaN, which fails
     * every range test in reDrawCueLine, so a horizontal aim never reports a top or bottom
     * crossing.
     */
    private float X_intercept(float m, float b, float yVal){
        return (yVal - b)/m;
    }

    /**
     * Value of y on the line y = m x + b at xVal.
     */
    private float Y_intercept(float m, float b, float xVal){
        return m*xVal + b;
    }

    /**
     * Builds the aim line from the cue ball centre toward endPoint. It finds where the line leaves
     * a rectangle 40 px inside the board, shortens it to the first ball in the way, pulls the end
     * back by two radii and puts pointerCircle one radius past that end. Each call creates and
     * attaches a new Line, so callers detach and dispose the previous cueLine first.
     */
    private void reDrawCueLine(PointF endPoint){

        float out = 40;
        float bdw = brdX + out;
        float bde = (brdX+brdW) - out;

        float bdn = brdY + out;
        float bds = (brdY+brdH) - out;

        float x1 = BALLS_BODY[CUE_BALL].getPosition().x * pxToMeterRation;
        float y1 = BALLS_BODY[CUE_BALL].getPosition().y * pxToMeterRation;

        float x2 = endPoint.x;
        float y2 = endPoint.y;

        // Nudges a vertical aim so the slope below stays finite.
        if(x2 == x1) x2 += 0.001f;

        float diffX = (x2 - x1);
        // Slope and y-intercept of the line through both points; for (0, 0) and (10, 5) this gives
        // m = 0.5 and b = 0.
        float m = (y2 - y1)/diffX;
        float b = (x2*y1 - x1*y2)/diffX;

        // point where the aim line meets the cushion
        float endX = 0;
        float endY = 0;

        float y;
        // An edge counts only if the crossing lies between the other two limits and the aim heads
        // toward that edge; later matches overwrite earlier ones, and with no match the end stays
        // at (0, 0). With the ball at (300, 200) aimed at (400, 200), only the east edge matches,
        // giving (bde, 200).
        y = Y_intercept(m, b, bdw);
        if((y > bdn && y < bds) && x2 <= x1){
            endX = bdw;
            endY = y;
        }


        y = Y_intercept(m, b, bde);
        if((y > bdn && y < bds) && x2 >= x1){
            endX = bde;
            endY = y;
        }



        float x;
        x = X_intercept(m, b, bdn);
        if((x > bdw && x < bde) && y2 <= y1){
            endX = x;
            endY = bdn;
        }


        x = X_intercept(m, b, bds);
        if((x > bdw && x < bde) && y2 >= y1){
            endX = x;
            endY = bds;
        }

        // When a ball lies along the path the end moves to it; otherwise the cushion point comes
        // back unchanged.
        PointF newEnd = calculateLineEndUptoBall(x1,y1,endX,endY);


        // Shortens the line by two ball radii, applied along the normalised direction below.
        float distToReduceFromEnd = ComputerShot.getInstance().point2pointDist(x1, y1, newEnd.x, newEnd.y) - (2*BALL_RADIUS);

        float dx = newEnd.x - x1;
        float dy = newEnd.y - y1;

        float mag = (float) Math.sqrt(dx * dx + dy * dy);
        dx /= mag;
        dy /= mag;

        float targetPointX = x1 + dx * distToReduceFromEnd;
        float targetPointY = y1 + dy * distToReduceFromEnd;

        float lineWidth = 1;
        float opacity = 1;

        cueLine = new Line(x1, y1, targetPointX, targetPointY, lineWidth, vertexBufferObjectManager, DrawType.DYNAMIC);

        // The pointer circle is centred BALL_RADIUS past the line end; setPosition takes its
        // top-left corner, hence the radius offset.
        PointF pointerCenter = ComputerShot.getInstance().extndedPointofABatBwithDistD(x1, y1, targetPointX, targetPointY, BALL_RADIUS);
        pointerCircle.setPosition(pointerCenter.x - BALL_RADIUS, pointerCenter.y - BALL_RADIUS);
        pointerCircle.setVisible(true);

        cueLine.setColor(new Color(1, 1, 1, opacity));

        attachChild(cueLine);
    }

    /**
     * Finds the first object ball the cue ball would touch moving from A toward B. Each ball
     * centre on the table is projected onto the line; if it lies closer than two radii, the two
     * points where the moving centre is exactly two radii away are recorded. With A = (0, 0), B =
     * (100, 0), a centre at (50, 6) and two radii of 20, these are about (30.92, 0) and (69.08,
     * 0). The nearest recorded point on segment AB wins, and the guide lines are redrawn for that
     * ball.
     */
    private PointF calculateLineEndUptoBall(float Ax, float Ay, float Bx, float By) {

        LinkedList<PointF> pointList = new LinkedList<PointF>();
        LinkedList<PointF> ballCenterPointList = new LinkedList<PointF>();
        LinkedList<Integer> ballList = new LinkedList<Integer>();

        float LAB = (float) Math.sqrt((Bx - Ax) * (Bx - Ax) + (By - Ay) * (By - Ay));

        float Dx = (Bx - Ax) / LAB;
        float Dy = (By - Ay) / LAB;
        for (int i = 1; i <= 15; i++) { //15 balls to be considered while 16 for only cueball.

            if(!isBallRemoved[i]){
                Body body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(BALLS[i]);
                float Cx = body.getPosition().x * pxToMeterRation;
                float Cy = body.getPosition().y * pxToMeterRation;

                float t = (Cx - Ax) * Dx + (Cy - Ay) * Dy;

                float R = (BALL_RADIUS * 2);

                float Ex = t * Dx + Ax;
                float Ey = t * Dy + Ay;

                float LEC = (float) Math.sqrt((Ex - Cx) * (Ex - Cx) + (Ey - Cy) * (Ey - Cy));

                if (LEC < R) {
                    float dt = (float) Math.sqrt(R * R - LEC * LEC);
                    float Fx = (t - dt) * Dx + Ax;
                    float Fy = (t - dt) * Dy + Ay;
                    pointList.add(new PointF(Fx, Fy));
                    ballCenterPointList.add(new PointF(Cx, Cy));
                    ballList.add(i);

                    float Gx = (t + dt) * Dx + Ax;
                    float Gy = (t + dt) * Dy + Ay;
                    pointList.add(new PointF(Gx, Gy));
                    ballCenterPointList.add(new PointF(Cx, Cy));
                    ballList.add(i);
                } else if (LEC == R) {
                    pointList.add(new PointF(Ex, Ey));
                    ballCenterPointList.add(new PointF(Cx, Cy));
                    ballList.add(i);
                }
            }
        }

        // Starts at the largest int so the first accepted point always replaces it.
        double minDist = Integer.MAX_VALUE;

        boolean ballIntersect = false;
        int ball = 0;
        PointF newEndPoint = new PointF(0, 0);
        PointF centerOfBall = new PointF(0, 0);

        for (int i = 0; i < pointList.size(); i++) {

            PointF point = pointList.get(i);

            float dist = ComputerShot.getInstance().point2pointDist(Ax, Ay, point.x, point.y);
            boolean isPointOverLine = ComputerShot.getInstance().isPointOverLine(Ax, Ay, Bx, By, point.x, point.y);


            if (dist < minDist && isPointOverLine) {
                minDist = dist;

                // The new end is the hit point projected onto AB, then extended by one radius.
                PointF closestPointOnCueLine = Geometry.getInstance().getClosestPointOnLine(point, new GeometryLine(new PointF(Ax, Ay), new PointF(Bx, By)));

                PointF extendedEnd = Geometry.getInstance().getExtendedEndOfLine(new GeometryLine(new PointF(Ax, Ay), closestPointOnCueLine), BALL_RADIUS);

                newEndPoint = extendedEnd;

                ballIntersect = true;
                centerOfBall = ballCenterPointList.get(i);
                ball = ballList.get(i);
            }
        }

        // No ball in the path: the line keeps its cushion end and any old guide lines are removed.
        if (!ballIntersect) {
            newEndPoint.x = Bx;
            newEndPoint.y = By;

            if (directionOfAction != null) {
                detachChild(directionOfAction);
                if (!directionOfAction.isDisposed()) directionOfAction.dispose();
                directionOfAction = null;
            }

            if (directionOfReaction != null) {
                detachChild(directionOfReaction);
                if (!directionOfReaction.isDisposed()) directionOfReaction.dispose();
                directionOfReaction = null;
            }

        } else {

            if (directionOfAction != null) {
                detachChild(directionOfAction);
                if (!directionOfAction.isDisposed()) directionOfAction.dispose();
                directionOfAction = null;
            }

            if (directionOfReaction != null) {
                detachChild(directionOfReaction);
                if (!directionOfReaction.isDisposed()) directionOfReaction.dispose();
                directionOfReaction = null;
            }

            // Against the computer, once groups exist, the guides appear on the player's turn only
            // when the first ball belongs to the player's group, or is the black ball while it is
            // ready; on the computer's turn, and before groups exist, they always appear.
            if(isMultiPlayerMode){

                if(!isFirstSink){

                    if((isPlayerSolid && ball <= (is8BallReady ? BLACK_BALL : 7) || !isPlayerSolid && ball >= (is8BallReady ? BLACK_BALL : 9))) {
                        drawDirectionLine(Ax, Ay, Bx, By, centerOfBall.x, centerOfBall.y);
                    }else if(!isPlayerTurn){
                        drawDirectionLine(Ax, Ay, Bx, By, centerOfBall.x, centerOfBall.y);
                    }

                }else{
                    drawDirectionLine(Ax, Ay, Bx, By, centerOfBall.x, centerOfBall.y);
                }

            }else{
                drawDirectionLine(Ax, Ay, Bx, By, centerOfBall.x, centerOfBall.y);
            }

        }

        return newEndPoint;
    }



    /**
     * Draws two guide lines at ball C for a shot along A to B. lombo is C's distance from the aim
     * line and vumi how far before the nearest point the moving centre is exactly two radii from
     * C; that contact position and C give the struck ball's direction, and a perpendicular gives
     * the cue ball's. Their lengths share 7 radii by the angle from getAngleOfThreePoints: at 120
     * degrees, lenAction is 7R / 3 and lenReaction 14R / 3. lombo must not exceed two radii or
     * vumi is NaN, which calculateLineEndUptoBall's selection keeps.
     */
    private void drawDirectionLine(float Ax, float Ay, float Bx, float By, float Cx, float Cy) {
        PointF nearestPointOnLine = calculatePointAtParpendicularDist(Ax, Ay, Bx, By, Cx, Cy);

        float lombo = ComputerShot.getInstance().point2pointDist(Cx, Cy, nearestPointOnLine.x, nearestPointOnLine.y);
        float otivuj = (2 * BALL_RADIUS);
        float vumi = (float) Math.sqrt(otivuj * otivuj - lombo * lombo);

        PointF targetPointAction = Geometry.getInstance().getReducedEndOfLine(new GeometryLine(new PointF(Ax, Ay), new PointF(nearestPointOnLine.x, nearestPointOnLine.y)), vumi);

        PointF endPointAction = Geometry.getInstance().getExtendedEndOfLine(new GeometryLine(targetPointAction, new PointF(Cx, Cy)), BALL_RADIUS * 5);

        float dist = BALL_RADIUS * 5;
        boolean isAreaPositive = Geometry.getInstance().isTriangleAreaPositive(new PointF(Ax, Ay), new PointF(Cx, Cy), endPointAction);
        float angle = Geometry.getInstance().getAngleOfThreePoints(new PointF(Ax, Ay), new PointF(Cx, Cy), endPointAction);
        dist = dist + (2 * BALL_RADIUS);

        float lenAction = dist - ((angle / 180) * dist);
        float lenReaction = dist - lenAction;
        // The sign chooses which side the perpendicular goes, from the orientation of A, C and the
        // action end; it changes after both lengths were taken, so it affects direction only.
        if (isAreaPositive) dist = 0 - dist;

        PointF start = Geometry.getInstance().getExtendedEndOfLine(new GeometryLine(endPointAction, new PointF(Cx, Cy)), BALL_RADIUS * 2);

        PointF endPointReaction = Geometry.getInstance().getPerpendicularPointAtDistance(dist, new GeometryLine(start, endPointAction));

        endPointAction = Geometry.getInstance().getReducedEndOfLine(new GeometryLine(start, endPointAction), lenAction);
        endPointReaction = Geometry.getInstance().getReducedEndOfLine(new GeometryLine(start, endPointReaction), lenReaction);

        float lineWidth = 1.0f;
        float opacity = 1;

        // drawing lines for action and reaction
        directionOfAction = new Line(start.x, start.y, endPointAction.x, endPointAction.y, lineWidth, vertexBufferObjectManager, DrawType.DYNAMIC);
        directionOfReaction = new Line(start.x, start.y, endPointReaction.x, endPointReaction.y, lineWidth, vertexBufferObjectManager, DrawType.DYNAMIC);

        directionOfAction.setColor(new Color(1, 1, 1, opacity));
        directionOfReaction.setColor(new Color(1, 1, 1, opacity));

        attachChild(directionOfAction);
        attachChild(directionOfReaction);
    }




    private PointF calculatePointAtParpendicularDist(float x1, float y1, float x2, float y2, float x3, float y3) {
        // projects (x3, y3) onto the line through (x1, y1) and (x2, y2)

        float dx = x2 - x1;
        float dy = y2 - y1;

        float mag = (float) Math.sqrt(dx * dx + dy * dy);
        dx /= mag;
        dy /= mag;
        // For the line (0, 0) to (10, 0) and the point (3, 4), lamba is 3 and the result is (3,
        // 0); coinciding line points give a zero magnitude and NaN results.
        float lamba = (x3 - x1) * dx + (y3 - y1) * dy;

        float x4 = dx * lamba + x1;
        float y4 = dy * lamba + y1;

        return new PointF(x4, y4);
    }

    /**
     * Aims the cue from a touch, only on the player's turn between shots while the go button is
     * enabled. With the pivot at (300, 200) and a touch at (200, 200), angle is 0, so TARGET_POINT
     * is first placed one cue length to the right; in the default mode it is mirrored through the
     * pivot toward the touch and the cue is turned 180 degrees to lie on the right. In the other
     * mode the target stays right and the cue lies toward the touch.
     */
    public boolean onSceneTouched(final TouchEvent pSceneTouchEvent) {
        if (isPlayerTurn && shotFinished && isGoBtnEnabled && (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove())) {

            float touchX = pSceneTouchEvent.getX();
            float touchY = pSceneTouchEvent.getY();

            float x = cueSprite.getX();
            float y = cueSprite.getY();

            float originX = cueSprite.getX();
            float endX =cueSprite.getWidth() + originX; // right end of the cue, which is its rotation centre

            float angle = findAngle(x, y, endX, cueSprite.getY() + cueSprite.getHeight() / 2,touchX, touchY);
            // The previous line is removed before reDrawCueLine attaches its replacement.
            detachChild(cueLine);
            if(!cueLine.isDisposed())  cueLine.dispose();
            cueLine = null;

            float hypo = cueSprite.getWidth() * cueSprite.getScaleX();
            float rads = (float)(Math.PI * angle/180);

            float centrePointX = cueSprite.getX() +cueSprite.getWidth();
            float centrePointY = cueSprite.getY() +cueSprite.getHeight() / 2;

            TARGET_POINT.x = (float) (hypo * Math.cos(rads)) + centrePointX;
            TARGET_POINT.y = (float) (hypo * Math.sin(rads)) + centrePointY;

            if(!isAimBall){
                TARGET_POINT.x = 2 * centrePointX - TARGET_POINT.x;
                TARGET_POINT.y = (2 * centrePointY) - TARGET_POINT.y;
            }

            if(isAimBall) {
                cueSprite.setRotation(angle);
                // rotatedAngle holds the sprite's rotation, so rotateCueByDegree continues from
                // it.
                rotatedAngle = angle;
            }else{
                cueSprite.setRotation(180 + angle);
                rotatedAngle = 180 + angle;
            }

            reDrawCueLine(TARGET_POINT);

            return true;

        }else{
            return false;
        }
    }

    // positive degreeValue turns the cue clockwise, negative anticlockwise
    private void rotateCueByDegree(float degreeValue){

            float angle = degreeValue + rotatedAngle;
            rotatedAngle = angle;
            cueSprite.setRotation(angle);
            // Recomputes TARGET_POINT one cue length from the pivot at the new angle, mirrored
            // through the pivot when isAimBall is false, then redraws the line.
            float hypo = cueSprite.getWidth() * cueSprite.getScaleX();
            float rads = (float) (Math.PI * angle / 180);
            float centrePointX = cueSprite.getX() + cueSprite.getWidth();
            float centrePointY = cueSprite.getY() + cueSprite.getHeight() / 2;

            TARGET_POINT.x = (float) (hypo * Math.cos(rads)) + centrePointX;
            TARGET_POINT.y = (float) (hypo * Math.sin(rads)) + centrePointY;

            if (!isAimBall) {
                TARGET_POINT.x = 2 * centrePointX - TARGET_POINT.x;
                TARGET_POINT.y = 2 * centrePointY - TARGET_POINT.y;
            }

            reDrawCueLine(TARGET_POINT);

    }

    /**
     * Maps speed in m/s to volume: below 0.5 gives 0.2, below 2 gives 0.4, below 3 gives 0.7, and
     * anything faster 1.0; a ball at 2.5 m/s plays at 0.7.
     */
    private float getPocketHitSoundVolume(final Body body){
        Vector2 vec = body.getLinearVelocity();
        float speed = (float)Math.sqrt(vec.x*vec.x +vec.y*vec.y);

        float hitSoundVolume = 1.0f;

        if(speed < 2){
            hitSoundVolume = 0.4f;
            if(speed < 0.5){
                hitSoundVolume = 0.2f;
            }
        }else if(speed < 3){
            hitSoundVolume = 0.7f;
        }
        return hitSoundVolume;
    }

    /**
     * Shows a pocketed ball still and shrunk to 0.7 in a row along the top: x is its number times
     * its scaled width plus 110, or plus 210 for stripes, and y is 10. With a 30 px ball, ball 3
     * lands at x = 3 * 21 + 110 = 173.
     */
    private void relocateRemovedBall(int ball_pos, final AnimatedSprite ball){

        ball.stopAnimation();
        ball.setScale(0.7f);
        ball.setAlpha(1.0f);
        ball.setCurrentTileIndex(8);
        ball.setRotation(0);
        float posX = 100;
        if(ball_pos > BLACK_BALL) posX = 200;

        ball.setPosition( ball_pos * ball.getWidthScaled() + posX + 10 , 10 );

    }

    /**
     * Shrinks and fades a pocketed ball, then takes it out of the world. The effect lasts 0.07 s
     * below 2 m/s, 0.1 s below 3 m/s and 0.15 s otherwise; the sound volume is read now, while the
     * body still carries its velocity.
     */
    private void removeBall(final int ballPos, final Body body){
        final AnimatedSprite ball= BALLS[ballPos];

        final PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(ball);

        Vector2 vec = body.getLinearVelocity();
        float speed = (float)Math.sqrt(vec.x*vec.x +vec.y*vec.y);

        float time = 0.15f;

        if(speed<2){
            time = 0.07f;
        }else if(speed < 3){
            time = 0.1f;
        }

        final float val = getPocketHitSoundVolume(body);

        // the body is deactivated first so the ball no longer collides while it shrinks into the pocket;
        // afterwards its body is destroyed and the sprite detached.

        ball.registerEntityModifier(new ParallelEntityModifier(new ParallelEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                body.setActive(false);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                playPocketHitSound(val);

                // Unregistering the connector, destroying the body and detaching the sprite are
                // queued to the update thread rather than done inside the modifier callback; the
                // connector was looked up before the effect began.
                engine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no connector found, the body and sprite are both left in place.
                        if (physicsConnector != null) {
                            physicsWorld.unregisterPhysicsConnector(physicsConnector);
                            physicsWorld.destroyBody(body);
                            ball.detachSelf();
                        }
                    }
                });
            }
        }, new ScaleModifier(time, 0.6f, 0.1f),(new AlphaModifier(time, 1, 0.5f)) ));



    }

    /**
     * Slides the message down from above the screen, and back up two and a half seconds later.
     */
    private void showToast(String msg){
        // All messages share this one Text, so a new message replaces one still showing, and the
        // earlier message's timer can slide the new one away early.
        toastMsg.setText(msg);
        toastMsg.setPosition(camera.getWidth() / 2 - toastMsg.getWidth() / 2, - toastMsg.getHeight());
        toastMsg.registerEntityModifier(new MoveYModifier(0.5f, - toastMsg.getHeight(), 5));

        registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                unregisterUpdateHandler(pTimerHandler);
                toastMsg.registerEntityModifier(new MoveYModifier(0.5f, toastMsg.getY(), - toastMsg.getHeight()));
            }
        }));
    }



    /**
     * Records a ball reaching a pocket sensor, called from the contact listener. A cue ball is
     * hidden and stopped but its body kept, so the next reinit can move it back; an object ball
     * sets the shot's group flags and is removed. The shot counts as successful only when no foul
     * was called on the first contact.
     */
    private void performOperationsOnSink(int ball, Body body){

        isNoBallSinked = false;

        if (ball == CUE_BALL) {
            isCueBallSink = true;
            showToast("TURN OVER #: CUE BALL IS POCKETED");

            // In fixed-time play a pocketed cue ball costs 20 seconds.
            if(!isMultiPlayerMode && isFixedTimePlay) reducePenaltyTime(20);

            playPocketHitSound(getPocketHitSoundVolume(BALLS_BODY[CUE_BALL]));

            BALLS[CUE_BALL].setVisible(false);
            BALLS_BODY[CUE_BALL].setLinearVelocity(0,0);
            BALLS_BODY[CUE_BALL].setAngularVelocity(0);
        } else {

            if(ball == BLACK_BALL){

                // The black ball sets both group flags, which the group assignment and end-of-game
                // checks read.
                is8BallSink = true;
                isSolidSinkinLastShot = true;
                isStripeSinkinLastShot = true;

            }else if(ball < BLACK_BALL){
                isSolidSinkinLastShot = true;
            }else if(ball > BLACK_BALL){
                isStripeSinkinLastShot = true;
            }


            removeBall(ball, body);
            isShotSuccedded = true;

            if (isInvalidShot) {
                isShotSuccedded = false;
            }

        }

        // Marking the ball removed makes every per-ball loop skip it from now on.
        isBallRemoved[ball] = true;
        radarsLoc[ball].setVisible(false);
        BALLSHADOWS[ball].setVisible(false);
    }



    /**
     * Judges only the first ball the cue ball touches in a shot, and only on the player's turn.
     * Once groups exist, hitting an opponent ball first, or the black ball before it is ready,
     * marks the shot invalid; before groups exist only an early black ball is a foul.
     * isFirstContact is cleared only in the player's branch.
     */
    private void performOperationsOnCueBallHit(int ball1 , int ball2){

        if(isFirstContact){

            if(isPlayerTurn){

                int targetBall;

                // The cue ball may be either fixture, so the target is the other one.
                if(ball1 == CUE_BALL){
                    targetBall = ball2;
                }else{
                    targetBall = ball1;
                }


                if(!isFirstSink){

                    if(targetBall == BLACK_BALL){
                        if(!is8BallReady){
                            isInvalidShot = true;
                            showToast("TURN OVER #: DON'T HIT OPPONENT BALL FIRST");
                        }
                    }else if(isPlayerSolid && targetBall > BLACK_BALL || (!isPlayerSolid && targetBall < BLACK_BALL)){
                        isInvalidShot = true;
                        showToast("TURN OVER #: DON'T HIT OPPONENT BALL FIRST");
                    }

                }else{
                    if(targetBall == BLACK_BALL && !is8BallReady){
                        isInvalidShot = true;
                        showToast("TURN OVER #: DON'T HIT 8 BALL NOW");
                    }
                }


            isFirstContact = false;
        }
        }

    }

    /**
     * Linear search returning the pocket number, or -1 for a body that is not a pocket; index 0
     * matches only the empty string.
     */
    private int findBodyInHoleList(String holeData){

        for(int i=0;i<holeDataStringList.length;i++){
            if(holeData.equals(holeDataStringList[i])) return  i;
        }

        return  -1;
    }

    /**
     * Same search over ball user data, returning the ball number 1 to 16, or -1 for any other
     * body.
     */
    private int findBodyInBallList(String ballData){

        for(int i=0;i<ballDataString.length;i++){
            if(ballData.equals(ballDataString[i])) return  i;
        }

        return  -1;
    }


    // Sorts a contact into a ball falling into a hole or the cue ball touching another ball.
    private synchronized void validateContact(Fixture x1, Fixture x2) {
        // Every body in this world gets String user data in createBoardPhysics or
        // registerBallBody, which this cast relies on.
        String userDataX1 = (String) x1.getBody().getUserData();
        String userDataX2 = (String) x2.getBody().getUserData();

        int X1_holePos = findBodyInHoleList(userDataX1);
        int X1_ballPos = findBodyInBallList(userDataX1);

        int X2_holePos = findBodyInHoleList(userDataX2);
        int X2_ballPos = findBodyInBallList(userDataX2);

        // A ball and a pocket may arrive in either fixture order.
        if (X1_ballPos > 0 &&  X2_holePos > 0) {
            performOperationsOnSink(X1_ballPos, x1.getBody());
        } else if(X1_holePos > 0 &&   X2_ballPos > 0){
            performOperationsOnSink(X2_ballPos, x2.getBody());
        }else if(X1_ballPos == CUE_BALL && X2_ballPos > 0 || X1_ballPos > 0 && X2_ballPos == CUE_BALL){
            performOperationsOnCueBallHit(X1_ballPos, X2_ballPos);
        }


    }


    /**
     * Only beginContact does work; Box2D calls it during the world step, so the sink and hit
     * handlers run inside the physics update.
     */
    private ContactListener createContactListener(){
        return new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Fixture x1 = contact.getFixtureA();
                Fixture x2 = contact.getFixtureB();

                validateContact(x1, x2);
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }

            @Override
            public void endContact(Contact contact) {

            }
        };
    }

    /**
     * Counts the player's turn timer down one per tick. From 20 it shows 19 down to 00; the next
     * tick makes it -1, which times out the turn and passes it to the computer. Values below 10
     * get a leading zero to keep two digits.
     */
    private void updateCountdownTime(){
        countdownTime--;
        if(countdownTime < 0){
            showToast("TURN OVER #: TIMEOUT");
            hideCountDown();
            turnOverCue();
        }else{
            countdownTxt.setText("");
            if(countdownTime > 9){
                countdownTxt.setText(""+countdownTime);
            }else{
                countdownTxt.setText("0"+countdownTime);
            }
        }
    }

    /**
     * Restarts the turn timer at 20, slides the countdown in from above the screen to the top edge
     * and starts the ticks.
     */
    private void showCountdown(){
        isCountDownTimerON = true;
        countdownTime = 20;
        MoveYModifier movBG_FW = new MoveYModifier(1, countdownBG.getY(), 0);
        countdownBG.registerEntityModifier(movBG_FW);
        registerUpdateHandler(countdownTimer);
    }

    /**
     * Stops the ticks first, then slides the countdown back above the screen.
     */
    private void hideCountDown(){
        unregisterUpdateHandler(countdownTimer);
        isCountDownTimerON = false;
        MoveYModifier movBG_BK = new MoveYModifier(1, 0, -countdownBG.getHeight());
        countdownBG.registerEntityModifier(movBG_BK);
    }

    /**
     * Shows the current time, then takes off one second; below 0 seconds a minute is borrowed, and
     * below 0 minutes the game is lost. The leading "0" assumes single-digit minutes, as with the
     * 9, 5 and 3 minute starts.
     */
    private void updateTime(){

        timeText.setText("");
        if (second > 9) timeText.setText("0" + minute + ":" + second);
        else timeText.setText("0" + minute + ":0" + second);
        second--;
        if (second < 0) {
            minute--;
            if (minute < 0){
                TempStore.getInstance().setGameWinStatus(false);
                showFinishScene();
            }
            second = 59;
        }

    }

    /**
     * Takes seconds off the clock, borrowing a minute when needed. For example, 5:10 minus 20
     * gives 4:50, and 5:30 minus 20 gives 5:10.
     */
    private void reducePenaltyTime(int sec){

        timeText.setText("");

        if(second >= sec) second -= sec;
        else{
            second = 60 - (sec - second);
            if(second >= 60) second = 59;
            minute--;
        }

        // A borrow below zero minutes ends the game as a loss: 0:10 minus 20 gives minute -1.
        if (minute < 0) {
            TempStore.getInstance().setGameWinStatus(false);
            showFinishScene();
        }else{
            if (second > 9) timeText.setText("0" + minute + ":" + second);
            else timeText.setText("0" + minute + ":0" + second);
        }


    }

    /**
     * Builds the clock text, room for 25 characters, at the top right; the clock and its per-tick
     * updates exist only in the solo modes.
     */
    private void createTime(){

        timeText = new Text(0,0,resourceManager.font,"",25,vertexBufferObjectManager);

        timeText.setText("");
        if(second > 9) timeText.setText("0"+minute+":"+second);
        else timeText.setText("0"+minute+":0"+second);

        timeText.setPosition(camera.getWidth() - timeText.getWidth() - 10 , 5);
        timeText.setScaleY(0.8f);
        timeText.setColor(new Color(0.2f,0,0,0.7f));

        if(!isMultiPlayerMode) {
            attachChild(timeText);
            timeUpdater = new Timer(1, new Timer.ITimerCallback() {
                @Override
                public void onTick() {
                    updateTime();
                }
            });
            self.registerUpdateHandler(timeUpdater);
        }

    }

    /**
     * Values below 10 are padded with a space so the text stays two characters; this Text is built
     * without a character limit, so it takes its capacity from this first string.
     */
    private void createStrokeCount(){

        String txt;
        if(strokeCount < 10) txt = " "+strokeCount;
        else txt = ""+strokeCount;

        strokeCountText = new Text(0,0,resourceManager.font,txt,vertexBufferObjectManager);
        strokeCountText.setPosition(camera.getWidth() - strokeCountText.getWidth() - 10, 5);
        strokeCountText.setScaleY(0.8f);
        strokeCountText.setColor(new Color(0.2f,0,0,0.7f));

        if(!isMultiPlayerMode) attachChild(strokeCountText);

    }

    private void updateStrokeCount(){

        String txt;
        if(strokeCount < 10) txt = " "+strokeCount;
        else txt = ""+strokeCount;

        strokeCountText.setText("");
        strokeCountText.setText(txt);

    }

    /**
     * Stops the clock before showing the finish scene.
     */
    private void finishGame(){

        self.unregisterUpdateHandler(timeUpdater);
        showFinishScene();
    }


    /**
     * Steps 64 times per second with zero gravity, as the table is seen from above, and with
     * sleeping off. The world is registered on this scene, so setIgnoreUpdate also freezes the
     * physics.
     */
    private void createPhysics(){
        pxToMeterRation = 32.0f;

        //Create the world of physics. In this world, everything will be managed.
        physicsWorld = new FixedStepPhysicsWorld (64, new Vector2(0,0),false);
        // step the physics world on every scene update
        registerUpdateHandler(physicsWorld);

        physicsWorld.setContactListener(createContactListener());
    }

    private void setPosition_background(){
        // Board origin fixed at (50, 50), sized by the board image.
        brdX = 50; brdY = 50; brdW = boardSprite.getWidth(); brdH = boardSprite.getHeight();
        float bdin_s, bval;
        bval = 22;bdin_s = bval;
        float look_xtra = 30;

        gameBackSprite.setPosition(camera.getWidth()/2 - gameBackSprite.getWidth()/2, camera.getHeight()/2 - gameBackSprite.getHeight()/2);

        aimBallSprite.setPosition(brdX + brdW - 70, camera.getHeight() - aimBallSprite.getHeight());
        aimCueSprite.setPosition(20, camera.getHeight() - aimCueSprite.getHeight() - 11);

        rotationAnticlockSprite.setPosition(100, camera.getHeight() - rotationAnticlockSprite.getHeight() - 5 );
        rotationClockSprite.setPosition(rotationAnticlockSprite.getX() + rotationAnticlockSprite.getWidth() + 30, camera.getHeight() - rotationClockSprite.getHeight() - 5);

        meterSprite.setPosition(brdX + brdW + meterIndicatorSprite.getWidth() + 30, 70);
        // Starts halfway up the meter, matching meterPos's initial 50.
        meterIndicatorSprite.setPosition(meterSprite.getX() - meterIndicatorSprite.getWidth(), meterSprite.getY() + meterSprite.getHeight()/2);

        boardSprite.setPosition(brdX, brdY);
        backShadowSprite.setPosition(brdX-25, brdY-25);

        leftBorderSprite.setPosition(brdX + 28 + 2 , brdY + bdin_s + look_xtra  - 1 + 2);
        rightBorderSprite.setPosition(brdX + brdW - bval - 17 + 2 - 4,  brdY + bdin_s  +  look_xtra  - 1 + 2);
        goBtnSprite.setPosition(camera.getWidth() - goBtnSprite.getWidth() - 5, camera.getHeight() - goBtnSprite.getHeight() - 5);
        downLeftBorderSprite.setPosition(brdX + 49,  brdY + brdH - 39 + 2 -4);
        downRightBorderSprite.setPosition(brdX + (brdW/2) + (bval - 7),  brdY + brdH - 39 + 2 - 4);
        upLeftBorderSprite.setPosition(brdX + 49,  brdY + bdin_s + 6 + 1);
        upRightBorderSprite.setPosition(brdX + (brdW/2) + (bval - 7),  brdY + bdin_s + 6 + 2);


        computerTurnSprite.setPosition(100,-5);
        playerTurnSprite.setPosition(470,-5);
        // Starts just past the right edge; updateUIonTurnChange slides it in for the computer.
        robot.setPosition(camera.getWidth(),200);
        toastMsg.setPosition(camera.getWidth() / 2 - toastMsg.getWidth() / 2, - toastMsg.getHeight());

        // Starts above the top edge; showCountdown slides it down to y = 0.
        countdownBG.setPosition(camera.getWidth() - countdownBG.getWidth(), - countdownBG.getHeight());
        float midPointX = countdownBG.getX() + countdownBG.getWidth()/2 - countdownTxt.getWidth()/2;
        float midPointY = countdownBG.getY() + countdownBG.getHeight()/2 - countdownTxt.getHeight()/2;

        // countdownTxt is a child of countdownBG, so its centred position is converted into
        // countdownBG's local coordinates.
        float [] localCoordinates = countdownBG.convertSceneToLocalCoordinates(midPointX, midPointY);

        countdownTxt.setPosition(localCoordinates[0], localCoordinates[1]);

        radarIcon.setPosition(650,30);

        float hole_reductionPadX = 10;

        upLeftholeSprite.setPosition((brdX + (2 + hole_reductionPadX)) + 1,  brdY + (2 + hole_reductionPadX) + 1);
        upMiddleholeSprite.setPosition(brdX + (brdW/2) - upMiddleholeSprite.getWidth() /2,  brdY);
        upRightholeSprite.setPosition((brdX + brdW - 47) + (hole_reductionPadX - 5),  brdY + (4 + hole_reductionPadX));
        downLeftholeSprite.setPosition(brdX + hole_reductionPadX + 1,brdX + brdH - hole_reductionPadX - downLeftholeSprite.getHeight() - 1);
        downMiddleholeSprite.setPosition(brdX + (brdW/2) - downMiddleholeSprite.getWidth()/2,  brdX + brdH - hole_reductionPadX - downMiddleholeSprite.getHeight() + hole_reductionPadX);
        downRightholeSprite.setPosition((brdX + brdW - 47) + (hole_reductionPadX - 5) - 1, brdX + brdH - (2 + hole_reductionPadX) - downLeftholeSprite.getHeight() - 1);


        // Cue ball spot: 152 px in from the board's left edge, vertically at half of (brdY + brdH)
        // plus half a ball.
        CUE_BALL_INIT.x = brdX + 152;
        CUE_BALL_INIT.y = (brdY + brdH)/2 + (BALL_HEIGHT)/2;
        CUE_INIT.x = (CUE_BALL_INIT.x) - 10 - cueSprite.getWidth() + 25;
        CUE_INIT.y = CUE_BALL_INIT.y + (cueSprite.getHeight())/2 + 5;

        BALLS[CUE_BALL].setPosition(CUE_BALL_INIT.x, CUE_BALL_INIT.y);
        BALLSHADOWS[CUE_BALL].setPosition(BALLS[CUE_BALL].getX() + dX, BALLS[CUE_BALL].getY() + dY);

        cueSprite.setPosition(CUE_INIT.x,CUE_INIT.y);
        cueSprite.setRotationCenter(cueSprite.getWidth() , cueSprite.getHeight()/2);

        // Starts the aim straight right: the cue's right end plus one more cue length.
        TARGET_POINT.x = cueSprite.getX() + (cueSprite.getWidth()) * 2;
        TARGET_POINT.y = cueSprite.getY() + (cueSprite.getHeight())/2;


        // Builds the rack right to left in columns of 5, 4, 3, 2 and 1 balls. Rows in a column are
        // one ball height apart, each column is offset half a ball height from the last, and
        // columns sit one BALL_WIDTH apart, 3 px closer where multi is added. With a 20 px ball,
        // ball 10 sits at b1, with 5 at +20, 2 at -20, 12 at +40 and 7 at -40.
        float multi = 3, left_Pad = 100;
        float a1 = brdX + brdW - left_Pad, b1 = CUE_BALL_INIT.y;

        BALLS[10].setPosition(a1 - BALL_WIDTH, b1);
        BALLS[5].setPosition(BALLS[10].getX(), BALLS[10].getY() + BALL_HEIGHT);
        BALLS[2].setPosition(BALLS[10].getX(), BALLS[10].getY() - BALL_HEIGHT);
        BALLS[12].setPosition(BALLS[10].getX(), BALLS[5].getY() + BALL_HEIGHT);
        BALLS[7].setPosition(BALLS[10].getX(), BALLS[2].getY() - BALL_HEIGHT);

        BALLSHADOWS[10].setPosition(BALLS[10].getX() + dX, BALLS[10].getY() + dY);
        BALLSHADOWS[5].setPosition(BALLS[5].getX() + dX, BALLS[5].getY() + dY);
        BALLSHADOWS[2].setPosition(BALLS[2].getX() + dX, BALLS[2].getY() + dY);
        BALLSHADOWS[12].setPosition(BALLS[12].getX() + dX, BALLS[12].getY() + dY);
        BALLSHADOWS[7].setPosition(BALLS[7].getX() + dX, BALLS[7].getY() + dY);


        BALLS[4].setPosition(BALLS[10].getX() - BALL_WIDTH + multi, BALLS[10].getY() + BALL_HEIGHT/2);
        BALLS[15].setPosition(BALLS[10].getX() - BALL_WIDTH + multi, BALLS[4].getY() - BALL_HEIGHT);
        BALLS[9].setPosition(BALLS[10].getX() - BALL_WIDTH + multi, BALLS[4].getY() + BALL_HEIGHT);
        BALLS[13].setPosition(BALLS[10].getX() - BALL_WIDTH + multi, BALLS[15].getY() - BALL_HEIGHT);

        BALLSHADOWS[4].setPosition(BALLS[4].getX() + dX, BALLS[4].getY() + dY);
        BALLSHADOWS[15].setPosition(BALLS[15].getX() + dX, BALLS[15].getY() + dY);
        BALLSHADOWS[9].setPosition(BALLS[9].getX() + dX, BALLS[9].getY() + dY);
        BALLSHADOWS[13].setPosition(BALLS[13].getX() + dX, BALLS[13].getY() + dY);

        BALLS[8].setPosition(BALLS[4].getX() - BALL_WIDTH, BALLS[10].getY());
        BALLS[14].setPosition(BALLS[4].getX() - BALL_WIDTH, BALLS[8].getY() + BALL_HEIGHT);
        BALLS[6].setPosition(BALLS[4].getX() - BALL_WIDTH, BALLS[8].getY() - BALL_HEIGHT);

        BALLSHADOWS[8].setPosition(BALLS[8].getX() + dX, BALLS[8].getY() + dY);
        BALLSHADOWS[14].setPosition(BALLS[14].getX() + dX, BALLS[14].getY() + dY);
        BALLSHADOWS[6].setPosition(BALLS[6].getX() + dX, BALLS[6].getY() + dY);

        BALLS[3].setPosition(BALLS[8].getX() - BALL_WIDTH + multi, BALLS[10].getY() + BALL_HEIGHT/2);
        BALLS[11].setPosition(BALLS[8].getX() - BALL_WIDTH + multi, BALLS[3].getY() - BALL_HEIGHT);

        BALLSHADOWS[3].setPosition(BALLS[3].getX() + dX, BALLS[3].getY() + dY);
        BALLSHADOWS[11].setPosition(BALLS[11].getX() + dX, BALLS[11].getY() + dY);

        BALLS[1].setPosition(BALLS[3].getX() - BALL_WIDTH, BALLS[10].getY());

        BALLSHADOWS[1].setPosition(BALLS[1].getX() + dX, BALLS[1].getY() + dY);


        // Four strips 5 px thick, inset 10 px from the board edge; they are never attached and
        // serve only as shapes for static boundary bodies.
        float bdr_d = 10 /*shift from side*/, off = 5;

        borderUp = new Rectangle(brdX + bdr_d, brdY + bdr_d, brdW - bdr_d, off, vertexBufferObjectManager);
        borderDown = new Rectangle(brdX + bdr_d, brdY + brdH - bdr_d, brdW - bdr_d,off, vertexBufferObjectManager);
        borderLeft = new Rectangle(brdX + bdr_d , brdY + bdr_d,off,brdH - bdr_d,vertexBufferObjectManager);
        borderRight = new Rectangle(brdX + brdW - bdr_d, brdY + bdr_d, off, brdH - bdr_d, vertexBufferObjectManager);

    }

    /**
     * Creates the static table bodies and the sixteen ball bodies, tags each with its user data
     * string and links it to its sprite. Cushions use density 1, elasticity 0.2 and friction 0.5;
     * pockets are circle sensors that report contacts without pushing balls back.
     */
    private void createBoardPhysics(){

        FixtureDef boardDef = PhysicsFactory.createFixtureDef(1.0f,0.2f,0.5f);
        Body borderLineUp = PhysicsFactory.createBoxBody(physicsWorld, borderUp, BodyDef.BodyType.StaticBody, boardDef);
        borderLineUp.setUserData("borderLineUp");
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(borderUp,borderLineUp));

        Body borderLineDown = PhysicsFactory.createBoxBody(physicsWorld, borderDown,BodyDef.BodyType.StaticBody, boardDef);
        borderLineDown.setUserData("borderLineDown");
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(borderDown,borderLineDown));

        Body borderLineLeft = PhysicsFactory.createBoxBody(physicsWorld,borderLeft, BodyDef.BodyType.StaticBody,boardDef );
        borderLineLeft.setUserData("borderLineLeft");
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(borderLeft,borderLineLeft));

        Body borderLineRight = PhysicsFactory.createBoxBody(physicsWorld,borderRight, BodyDef.BodyType.StaticBody, boardDef);
        borderLineRight.setUserData("borderLineRight");
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(borderRight,borderLineRight));


        Body boardLBody = createLeftBorderBody(physicsWorld, leftBorderSprite, BodyDef.BodyType.StaticBody, boardDef);
        boardLBody.setUserData(boardLDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(leftBorderSprite,boardLBody));

        Body boardRBody = createRightBorderBody(physicsWorld, rightBorderSprite,BodyDef.BodyType.StaticBody, boardDef);
        boardRBody.setUserData(boardRDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(rightBorderSprite,boardRBody));

        Body boardULBody = createUpLeftBorderBody(physicsWorld, upLeftBorderSprite, BodyDef.BodyType.StaticBody, boardDef);
        boardULBody.setUserData(boardULDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(upLeftBorderSprite,boardULBody));

        Body boardURBody = createUpRightBorderBody(physicsWorld, upRightBorderSprite, BodyDef.BodyType.StaticBody,boardDef);
        boardURBody.setUserData(boardURDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(upRightBorderSprite,boardURBody));

        Body boardDLBody = createDownLeftBorderBody(physicsWorld, downLeftBorderSprite, BodyDef.BodyType.StaticBody, boardDef);
        boardDLBody.setUserData(boardDLDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(downLeftBorderSprite,boardDLBody));

        Body boardDRBody = createDownRightBorderBody(physicsWorld, downRightBorderSprite,BodyDef.BodyType.StaticBody,boardDef);
        boardDRBody.setUserData(boardDRDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(downRightBorderSprite,boardDRBody));



        FixtureDef holeDef = PhysicsFactory.createFixtureDef(0f,0f,0);
        holeDef.isSensor = true; // active sensor in pot to pot the ball but not react the body against ball bodies. so its just like the name hole which absorb the ball body
        Body ULholeBody = PhysicsFactory.createCircleBody(physicsWorld, upLeftholeSprite, BodyDef.BodyType.StaticBody, holeDef);
        ULholeBody.setUserData(ULholeSensorDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(upLeftholeSprite,ULholeBody));

        Body UMholeBody = PhysicsFactory.createCircleBody(physicsWorld, upMiddleholeSprite, BodyDef.BodyType.StaticBody, holeDef);
        UMholeBody.setUserData(UMholeSensorDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(upMiddleholeSprite,UMholeBody));

        Body URholeBody = PhysicsFactory.createCircleBody(physicsWorld, upRightholeSprite, BodyDef.BodyType.StaticBody, holeDef);
        URholeBody.setUserData(URholeSensorDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(upRightholeSprite,URholeBody));

        Body DLholeBody = PhysicsFactory.createCircleBody(physicsWorld, downLeftholeSprite, BodyDef.BodyType.StaticBody, holeDef);
        DLholeBody.setUserData(DLholeSensorDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(downLeftholeSprite,DLholeBody));

        Body DMholeBody = PhysicsFactory.createCircleBody(physicsWorld, downMiddleholeSprite, BodyDef.BodyType.StaticBody, holeDef);
        DMholeBody.setUserData(DMholeSensorDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(downMiddleholeSprite,DMholeBody));

        Body DRholeBody = PhysicsFactory.createCircleBody(physicsWorld, downRightholeSprite, BodyDef.BodyType.StaticBody, holeDef);
        DRholeBody.setUserData(DRholeSensorDataString);
        physicsWorld.registerPhysicsConnector( new PhysicsConnector(downRightholeSprite,DRholeBody));

        // Object balls bounce with elasticity 0.9 and have no friction.
        FixtureDef ballDef = PhysicsFactory.createFixtureDef(1, 0.9f ,0f);
        BALLS_BODY = new Body[17];
        for(int i=1;i<=15;i++){
            BALLS_BODY[i] =  PhysicsFactory.createCircleBody(physicsWorld, BALLS[i], BodyDef.BodyType.DynamicBody, ballDef);
            registerBallBody(BALLS[i], BALLS_BODY[i], ballDataString[i]);
        }

        // the cue ball gets its own fixture and is simulated as a bullet
        FixtureDef cueBallDef = PhysicsFactory.createFixtureDef(1,0.1f ,1.0f);
        BALLS_BODY[CUE_BALL] = PhysicsFactory.createCircleBody(physicsWorld, BALLS[CUE_BALL], BodyDef.BodyType.DynamicBody, cueBallDef);
        BALLS_BODY[CUE_BALL].setUserData(ballDataString[CUE_BALL]);
        // Box2D checks bullets continuously, so the fast cue ball does not pass through other
        // balls between steps.
        BALLS_BODY[CUE_BALL].setBullet(true);
        physicsWorld.registerPhysicsConnector (new PhysicsConnector(BALLS[CUE_BALL], BALLS_BODY[CUE_BALL]));

    }

    /**
     * Gives an object ball its user data and a linear and angular damping of 0.5, then links it to
     * its sprite.
     */
    private void registerBallBody(Sprite sprite,Body body, String DataString) {
        body.setUserData(DataString);
        body.setBullet(false);
        body.setLinearDamping(0.5f);
        body.setAngularDamping(0.5f);

        physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body));
    }

    /**
     * The four vertices are fractions of the sprite's size in meters, relative to its centre,
     * forming a quadrilateral; the other cushion helpers below follow the same pattern with their
     * own fractions.
     */
    private Body createDownRightBorderBody(PhysicsWorld physicsWorld, Sprite pShape, BodyDef.BodyType bType, FixtureDef def){
        float width = pShape.getWidth()/pxToMeterRation;
        float height = pShape.getHeight()/pxToMeterRation;

        final Vector2[] vertices = {
                new Vector2((-0.49682f*width),(0.36364f*height)),
                new Vector2((-0.47775f*width),(-0.51136f*height)),
                new Vector2((0.45657f*width),(-0.52273f*height)),
                new Vector2((0.49364f*width),(0.35227f*height))
        };

        return PhysicsFactory.createPolygonBody(physicsWorld, pShape, vertices, bType, def);
    }

    private Body createDownLeftBorderBody(PhysicsWorld physicsWorld, Sprite pShape, BodyDef.BodyType bType, FixtureDef def){
        float width = pShape.getWidth()/pxToMeterRation;
        float height = pShape.getHeight()/pxToMeterRation;

        final Vector2[] vertices = {
                new Vector2((-0.49523f*width),(0.38636f*height)),
                new Vector2((-0.45657f*width),(-0.54545f*height)),
                new Vector2((0.47987f*width),(-0.50000f*height)),
                new Vector2((0.49947f*width),(0.42045f*height))
        };

        return PhysicsFactory.createPolygonBody(physicsWorld, pShape, vertices, bType, def);
    }

    private Body createUpRightBorderBody(PhysicsWorld physicsWorld, Sprite pShape, BodyDef.BodyType bType, FixtureDef def){
        float width = pShape.getWidth()/pxToMeterRation;
        float height = pShape.getHeight()/pxToMeterRation;

        final Vector2[] vertices = {
                new Vector2((-0.49788f*width),(-0.52273f*height)),
                new Vector2((0.49523f*width),(-0.52273f*height)),
                new Vector2((0.45763f*width),(0.43182f*height)),
                new Vector2((-0.47828f*width),(0.44318f*height))
        };

        return PhysicsFactory.createPolygonBody(physicsWorld, pShape, vertices, bType, def);
    }

    private Body createUpLeftBorderBody(PhysicsWorld physicsWorld, Sprite pShape, BodyDef.BodyType bType, FixtureDef def){
        float width = pShape.getWidth()/pxToMeterRation;
        float height = pShape.getHeight()/pxToMeterRation;

        final Vector2[] vertices = {
                new Vector2((-0.46028f*width),(0.40909f*height)),
                new Vector2((-0.49788f*width),(-0.53409f*height)),
                new Vector2((0.49841f*width),(-0.48864f*height)),
                new Vector2((0.48093f*width),(0.43182f*height))
        };

        return PhysicsFactory.createPolygonBody(physicsWorld, pShape, vertices, bType, def);
    }

    private Body createRightBorderBody(PhysicsWorld physicsWorld, Sprite pShape, BodyDef.BodyType bType, FixtureDef def){
        float width = pShape.getWidth()/pxToMeterRation;
        float height = pShape.getHeight()/pxToMeterRation;

        final Vector2[] vertices = {
                new Vector2((-0.53409f*width),(-0.45887f*height)),
                new Vector2((0.36364f*width),(-0.49840f*height)),
                new Vector2((0.40909f*width),(0.49573f*height)),
                new Vector2((-0.51136f*width),(0.45994f*height))
        };

        return PhysicsFactory.createPolygonBody(physicsWorld, pShape, vertices, bType, def);
    }

    private Body createLeftBorderBody(PhysicsWorld physicsWorld, Sprite pShape, BodyDef.BodyType bType, FixtureDef def){
        float width = pShape.getWidth()/pxToMeterRation;
        float height = pShape.getHeight()/pxToMeterRation;

        final Vector2[] vertices = {
            new Vector2((-0.45455f*width),(-0.49475f*height)),
            new Vector2((0.36364f*width),(-0.45588f*height)),
            new Vector2((0.36364f*width),(0.45378f*height)),
            new Vector2((-0.45455f*width),(0.49160f*height))
        };

        return PhysicsFactory.createPolygonBody(physicsWorld, pShape, vertices, bType, def);

    }

    /**
     * Plays only when sound is enabled in GameOptions.
     */
    private void playCueHitSound(float val) {
        if(GameOptions.getInstance().getSoundPrefs()){
            resourceManager.cueHitSound.setVolume(val);
            resourceManager.cueHitSound.play();
        }
    }

    private void playPocketHitSound(float val) {
        if(GameOptions.getInstance().getSoundPrefs()){
            resourceManager.pocketHitSound.setVolume(val);
            resourceManager.pocketHitSound.play();
        }
    }

    /**
     * Shows the resume button on an overlay and freezes this scene with setIgnoreUpdate, which
     * stops the physics world and the timers registered here. Music is paused and its state
     * recorded so resumeGame can continue it.
     */
    private void pauseGame(){
        pauseScene = new CameraScene(camera);
        resumeSprite.setPosition(camera.getWidth()/2 - resumeSprite.getWidth() / 2, camera.getHeight()/2 - resumeSprite.getHeight()/2);
        pauseScene.registerTouchArea(resumeSprite);
        pauseScene.attachChild(resumeSprite);
        pauseScene.setBackgroundEnabled(false);
        setIgnoreUpdate(true);
        if(SoundHandler.getInstance().getGalleryMusicState() == SoundHandler.getInstance().STATE_RESUMED){

            resourceManager.galleryMusic.pause();
            SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_PAUSED);
        }
        SoundHandler.getInstance().stopAllSound();
        setChildScene(pauseScene,false,true,true);
    }

    /**
     * The resume button is detached on the update thread so it can be attached to the next pause
     * overlay; AndEngine refuses to attach an entity that still has a parent.
     */
    private void resumeGame(){
        if(hasChildScene()) clearChildScene();
        setIgnoreUpdate(false);
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                resumeSprite.detachSelf();
            }
        });


        if(GameOptions.getInstance().getMusicPrefs()){
            if(SoundHandler.getInstance().getGalleryMusicState() == SoundHandler.getInstance().STATE_PAUSED){
                resourceManager.galleryMusic.resume();
            }else{
                resourceManager.galleryMusic.play();
            }
            SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);
        }

    }

    /**
     * Offers the three modes over a frozen scene; updates stay off until a button is released.
     */
    private void showGameSelectionWin() {

        gameSelectionScene = new CameraScene(camera);
        gameSelectionBG = new Sprite(0,0,resourceManager.gameSelectionBGRegion,vertexBufferObjectManager);


        fixedTimePlayBtn = createLevelBtnSprite(resourceManager.fixedTimePlayBtnRegion);
        fixedStrokePlayBtn = createLevelBtnSprite(resourceManager.fixedStrokePlayBtnRegion);
        vsComputerPlayBtn = createLevelBtnSprite(resourceManager.vsComputerBtnRegion);

        float posY, diff;
        posY = camera.getHeight()/2 - gameSelectionBG.getHeight()/2;
        diff = 30;

        gameSelectionBG.setPosition(camera.getWidth()/2 - gameSelectionBG.getWidth()/2, posY);

        fixedTimePlayBtn.setPosition(camera.getWidth()/2 - fixedTimePlayBtn.getWidth()/2, 195);
        fixedStrokePlayBtn.setPosition(camera.getWidth()/2 - fixedStrokePlayBtn.getWidth()/2, fixedTimePlayBtn.getY() + fixedTimePlayBtn.getHeight() + diff);
        vsComputerPlayBtn.setPosition(camera.getWidth()/2 - vsComputerPlayBtn.getWidth()/2, fixedStrokePlayBtn.getY() + fixedStrokePlayBtn.getHeight() + diff);

        gameSelectionScene.registerTouchArea(fixedTimePlayBtn);
        gameSelectionScene.registerTouchArea(fixedStrokePlayBtn);
        gameSelectionScene.registerTouchArea(vsComputerPlayBtn);

        gameSelectionScene.attachChild(gameSelectionBG);
        gameSelectionScene.attachChild(fixedTimePlayBtn);
        gameSelectionScene.attachChild(fixedStrokePlayBtn);
        gameSelectionScene.attachChild(vsComputerPlayBtn);

        gameSelectionScene.setBackgroundEnabled(false);
        setIgnoreUpdate(true);


        setChildScene(gameSelectionScene,false,true,true);

    }

    /**
     * Shown after a solo mode is picked; the level chosen sets the clock or the stroke budget.
     */
    private void showLevelSelectionWin(){

        levelSelectionScene = new CameraScene(camera);
        levelBG = new Sprite(0,0,resourceManager.levelBGRegion,vertexBufferObjectManager);

        easyBtn = createLevelBtnSprite(resourceManager.easyBtnRegion);
        mediumBtn = createLevelBtnSprite(resourceManager.mediumBtnRegion);
        hardBtn = createLevelBtnSprite(resourceManager.hardBtnRegion);

        float posY, diff;
        posY = camera.getHeight()/2 - levelBG.getHeight()/2;
        diff = 20;

        levelBG.setPosition(camera.getWidth()/2 - levelBG.getWidth()/2, posY);

        easyBtn.setPosition(camera.getWidth()/2 - easyBtn.getWidth()/2, 140);
        mediumBtn.setPosition(camera.getWidth()/2 - mediumBtn.getWidth()/2, easyBtn.getY() + easyBtn.getHeight() + diff);
        hardBtn.setPosition(camera.getWidth()/2 - hardBtn.getWidth()/2, mediumBtn.getY() + mediumBtn.getHeight() + diff);

        levelSelectionScene.registerTouchArea(easyBtn);
        levelSelectionScene.registerTouchArea(mediumBtn);
        levelSelectionScene.registerTouchArea(hardBtn);

        levelSelectionScene.attachChild(levelBG);
        levelSelectionScene.attachChild(easyBtn);
        levelSelectionScene.attachChild(mediumBtn);
        levelSelectionScene.attachChild(hardBtn);


        levelSelectionScene.setBackgroundEnabled(false);
        setIgnoreUpdate(true);


        setChildScene(levelSelectionScene,false,true,true);

    }


    /**
     * Every selection button comes from here and is told apart by comparing its texture region by
     * identity. Level buttons set the clock and stroke budget and build the matching display, as
     * medium gives 5:00 and 30 strokes; mode buttons set the game mode. After either, the overlay
     * is cleared and the scene unfrozen; a solo mode then opens the level window, while vs
     * computer goes straight to play.
     */
    private Sprite createLevelBtnSprite(final ITextureRegion btnRegion) {

        return new Sprite(0,0,btnRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if(pSceneTouchEvent.isActionUp()){

                    if(GameOptions.getInstance().getSoundPrefs()){
                        SoundHandler.getInstance().playBtnClickSound();
                    }

                    if(btnRegion == resourceManager.easyBtnRegion) {
                        minute = 9;
                        second = 59;
                        strokeCount = 40;

                        if(isFixedTimePlay) createTime();
                        else createStrokeCount();

                    }else if(btnRegion == resourceManager.mediumBtnRegion){
                        minute = 5;
                        second = 0;
                        strokeCount = 30;

                        if(isFixedTimePlay) createTime();
                        else createStrokeCount();

                    }else if(btnRegion == resourceManager.hardBtnRegion){
                        minute = 3;
                        second = 0;
                        strokeCount = 20;

                        if(isFixedTimePlay) createTime();
                        else createStrokeCount();

                    }else if(btnRegion == resourceManager.fixedTimePlayBtnRegion){
                        // The radar button stays visible only against the computer, where groups
                        // exist.
                        TempStore.getInstance().setMultiPlayerMode(false);
                        isMultiPlayerMode = false;
                        radarIcon.setVisible(false);
                        isFixedTimePlay = true;

                    }else if(btnRegion == resourceManager.fixedStrokePlayBtnRegion){
                        TempStore.getInstance().setMultiPlayerMode(false);
                        isMultiPlayerMode = false;
                        radarIcon.setVisible(false);
                        isFixedTimePlay = false;

                    }else if(btnRegion == resourceManager.vsComputerBtnRegion){
                        TempStore.getInstance().setMultiPlayerMode(true);
                        isMultiPlayerMode = true;

                    }


                    if(self.hasChildScene()) self.clearChildScene();
                    self.setIgnoreUpdate(false);

                    if(btnRegion == resourceManager.fixedTimePlayBtnRegion || btnRegion == resourceManager.fixedStrokePlayBtnRegion){
                        showLevelSelectionWin();
                    }else if(btnRegion == resourceManager.vsComputerBtnRegion) {

                        removeChildScene(gameSelectionScene);

                    }


                }

                return true;
            }
        };

    }

    /**
     * Detaching is queued to the update thread, while dispose runs at once.
     */
    private void removeChildScene(final CameraScene cameraScene) {

        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                cameraScene.detachSelf();
            }
        });

        cameraScene.dispose();

    }

    /**
     * Shows a yes/no dialog over a frozen scene with music and sounds paused. Yes loads the menu
     * scene; No resumes the game and removes the dialog.
     */
    private void confirmGameExit(){

        confirmExitScene = new CameraScene(camera);

        exitConfirmDialogBG = new Sprite(0,0,resourceManager.game_confirmDialogBGRegion,vertexBufferObjectManager);

        dialogBtnPositive = new Sprite(0,0,resourceManager.game_dialogPositiveBtnRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionUp()){
                    if(GameOptions.getInstance().getSoundPrefs()){
                        SoundHandler.getInstance().playBtnClickSound();
                    }
                    SceneManager.getInstance().loadMenuScne(engine);
                }
                return true;
            }
        };

        dialogBtnNegative = new Sprite(0,0,resourceManager.game_dialogNegativeBtnRegion,vertexBufferObjectManager){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionUp()){
                    if(GameOptions.getInstance().getSoundPrefs()){
                        SoundHandler.getInstance().playBtnClickSound();
                    }
                    resumeGame();

                    if(self.hasChildScene()) self.clearChildScene();
                    self.setIgnoreUpdate(false);

                    engine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            confirmExitScene.detachSelf();
                        }
                    });

                    confirmExitScene.dispose();
                    if(GameOptions.getInstance().getMusicPrefs()){
                        if(SoundHandler.getInstance().getGalleryMusicState() == SoundHandler.getInstance().STATE_PAUSED){
                            resourceManager.galleryMusic.resume();
                        }else{
                            resourceManager.galleryMusic.play();
                        }
                        SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);
                    }

                }
                return true;
            }
        };

        exitConfirmDialogBG.setPosition(camera.getWidth() / 2 - exitConfirmDialogBG.getWidth()/2 , camera.getHeight()/2 - exitConfirmDialogBG.getHeight()/2);
        dialogBtnPositive.setPosition(exitConfirmDialogBG.getX() + 20, exitConfirmDialogBG.getY() + exitConfirmDialogBG.getHeight() - dialogBtnPositive.getHeight() - 30);
        dialogBtnNegative.setPosition(exitConfirmDialogBG.getX() + exitConfirmDialogBG.getWidth() - dialogBtnNegative.getWidth() - 20, exitConfirmDialogBG.getY() + exitConfirmDialogBG.getHeight() - dialogBtnPositive.getHeight() - 30);

        confirmExitScene.registerTouchArea(dialogBtnNegative);
        confirmExitScene.registerTouchArea(dialogBtnPositive);

        confirmExitScene.attachChild(exitConfirmDialogBG);
        confirmExitScene.attachChild(dialogBtnNegative);
        confirmExitScene.attachChild(dialogBtnPositive);

        confirmExitScene.setBackgroundEnabled(false);
        setIgnoreUpdate(true);

        if(SoundHandler.getInstance().getGalleryMusicState() == SoundHandler.getInstance().STATE_RESUMED){

            resourceManager.galleryMusic.pause();
            SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_PAUSED);
        }
        SoundHandler.getInstance().pauseAllSound();
        setChildScene(confirmExitScene,false,true,true);
    }


    /**
     * Paused music restarts from the beginning. Any state other than paused or resumed starts
     * playback fresh.
     */
    public void playGameBGMusic() {
        // Does nothing when music is disabled; music already in the resumed state keeps playing
        // untouched.
        if(GameOptions.getInstance().getMusicPrefs()){

            if(SoundHandler.getInstance().getGalleryMusicState() == SoundHandler.getInstance().STATE_PAUSED){

                resourceManager.galleryMusic.seekTo(0);
                resourceManager.galleryMusic.resume();

                SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);

            }else if(SoundHandler.getInstance().getGalleryMusicState() != SoundHandler.getInstance().STATE_RESUMED){

                resourceManager.galleryMusic.play();

                SoundHandler.getInstance().setGalleryMusicState(SoundHandler.getInstance().STATE_RESUMED);
            }

        }
    }


}
