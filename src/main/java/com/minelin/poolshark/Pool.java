/*
 * Simulates a pool table where balls are launched from near the bottom edge (y around 175 to 190)
 * toward the two pockets at the corners by y = 0, while the player shoots a ball with id 16 to
 * deflect them. Each MoveBalls step first animates and clears the per-side lost-ball stacks, then
 * moves the balls in play with event-driven collision handling: it forecasts rail and ball-to-ball
 * contact times, moves every ball to the earliest one, applies the response, and repeats. A cached
 * next-collision time lets later steps skip detection entirely. Balls leaving the table are
 * recorded per side, and lost balls stack up to ten per side, where facing pairs with equal ids
 * blink and are removed. Every Ball comes from a shared ObjectPool and must be checked in, with
 * its checked-out flag cleared, when it leaves all lists.
 */
package com.minelin.poolshark;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * Each ball created here goes through _ballPool.checkOut plus setCheckedOut(true). Each path that
 * drops a ball from every list pairs checkIn with setCheckedOut(false), because
 * computeVelocitiesAfterCollision tests that flag.
 */
class Pool {
	/**
	 * World-unit radius given to every ball created here, so lost-ball slots are spaced 4.6 * 2.45
	 * = 11.27 units apart.
	 */
	private static final double BALL_RADIUS	= 4.6;
	/**
	 * Capacity of each lost-ball stack; it also fixes the 20 receptacle indexes used by
	 * receptacleIsHighlighted (0 to 9 left, 10 to 19 right).
	 */
	private static final int MAX_NUM_BALLS_LOST = 10;
	
	private double _pocketSize;

	/**
	 * Counts PositionNextBall calls since resetPool and doubles as the index of the next entry
	 * read from _ballsToBeThrown.
	 */
	int numBall = 0;
	public boolean newBall = false;
	private boolean _newlyPocketedLeft;
	private int _newlyPocketedId;
	private List<Ball> _balls;
	/**
	 * Reset to 0 at the start of each MoveBalls and raised by incrementNewlyPocketed during that
	 * step.
	 */
	private int _newlyPocketed;
	private int _shootingStrength;
	/**
	 * Absolute time, measured from the current step's start, of the earliest forecast collision.
	 * MoveBalls subtracts each skipped delta from it.
	 */
	private double _nextColTime = Double.MAX_VALUE;
	/**
	 * While true, the cached _nextColTime cannot be used. Anything that adds a ball or changes a
	 * speed sets it. The forecasting methods clear it when they store a fresh time.
	 */
	private boolean _somethingChangedThatInvalidatesNextColTime = true;
	/**
	 * Counts MoveBalls calls that had balls to move; _numUpdateBallsNoColl counts those that took
	 * the cached no-collision path.
	 */
	private int _numUpdateBalls;
	private int _numUpdateBallsNoColl;
	private boolean _colInNextInterval;
	private boolean _ballTouchedRail;
	private boolean _lostUntouchedBall;

	/**
	 * Stacks of lost balls per side; index 0 is the bottom slot with the largest Y, and each new
	 * ball takes the next slot up.
	 */
	private List<Ball> _ballsLostOnLeftSide;
	private List<Ball> _ballsLostOnRightSide;
	/**
	 * Lost balls currently sliding toward a lower slot; MoveLostBalls drops each one once it
	 * reaches its slot or is no longer in its stack.
	 */
	private List<Ball> _movingBallsOnLeftSide;
	private List<Ball> _movingBallsOnRightSide;
	private List<Ball> _ballsToBeThrown;
	/**
	 * One record per ball that left the table completely, with its side taken from x compared to
	 * half the width; cleared only by resetBallsOutside and resetPool.
	 */
	private List<LostBallInfo> _ballsOutsideLeft;
	private List<LostBallInfo> _ballsOutsideRight;
	private ObjectPool<Ball> _ballPool;
	private int _difficultyLevel;
	private boolean _storeLostBalls;
	/**
	 * Filled only by setUpTestData.
	 */
	List<Integer> ballIdSequence = new ArrayList<Integer>();
	List<Integer> horizPosSequence = new ArrayList<Integer>();
	
	/**
	 * Ends of the left pocket mouth; the diagonal between them is the line x + y = 15 that
	 * InPocket tests against.
	 */
	Point2D leftPocketPoint1 = new Point2D(15.0, 0.0);
	Point2D leftPocketPoint2 = new Point2D(0.0, 15.0);
	/**
	 * Scratch vectors reused by each InPocket call to avoid allocating.
	 */
	Vector2D ballToCorner = new Vector2D();
	Vector2D ballToCorner2 = new Vector2D();

	Point2D rightPocketPoint1;
	Point2D rightPocketPoint2;
	/**
	 * Scratch lists cleared at the start of each use, so their contents are valid only until the
	 * next call of the method that fills them.
	 */
	List<Ball> toRemoveSame = new ArrayList<Ball>();
	List<Ball> toRemove = new ArrayList<Ball>();
	List<Ball> toCheckIn = new ArrayList<Ball>();
	Point2D ballPos = new Point2D();
	/**
	 * Reused by every MoveBalls call: start holds the time already simulated in the step, finish
	 * holds delta.
	 */
	Collision start = new Collision();
	Collision finish = new Collision();
	/**
	 * Ids recorded by InPocket, one entry per detection, so an id can appear more than once.
	 * moveBallsNoCol removes a single occurrence when the ball is dropped.
	 */
	private List<Integer> _ballsInLeftPocketId;
	private List<Integer> _ballsInRightPocketId;
	/**
	 * Running count of lost balls removed by matching. removeSameFromLostballs adds to it, while
	 * HighlightFacingBallsToBeRemoved overwrites it.
	 */
	private int _sameRemovedNum;

    //Pool's constructor with all needed parameters.
	public Pool(float width_, float height_,
				float posX_, float posY_,
				float pixelWidth_,
				float pixelHeight_, 
				int timerInterval_) 
	{
		_shootingStrength = 120;
		_numUpdateBalls = 0;
		_balls = new ArrayList<Ball>();
		_ballsInLeftPocketId = new ArrayList<Integer>();
		_ballsInRightPocketId = new ArrayList<Integer>();
		_newlyPocketedId = -1;
		_width = width_;
		_height = height_;
		_posX = posX_;
		_posY = posY_;
		_pixelWidth = pixelWidth_;
		_pixelHeight = pixelHeight_;
		_timerInterval = timerInterval_;
		
		_ballsLostOnLeftSide = new ArrayList<Ball>();
		_ballsLostOnRightSide = new ArrayList<Ball>();
		_movingBallsOnLeftSide = new ArrayList<Ball>();
		_movingBallsOnRightSide = new ArrayList<Ball>();
		_ballsToBeThrown = new ArrayList<Ball>();
		_ballsOutsideLeft = new ArrayList<LostBallInfo>();
		_ballsOutsideRight = new ArrayList<LostBallInfo>();

		_ballPool = new ObjectPool<Ball>();
		_difficultyLevel = 1;
		_storeLostBalls = true;
        // Needs _width, so it must come after the field assignments above; mirrors the left mouth
        // at the right corner.
        rightPocketPoint1 = new Point2D(_width - 15.0f, 0.0);
        rightPocketPoint2 = new Point2D(_width, 15.0);

        //Object pool pre-initialization with 40 empty balls
		for(int i = 0; i < 40; i++)
			_ballPool.addObject(new Ball());
	}
	
	//Reset the pool
	public void resetPool() {
		// Balls go back to the pool before the list is cleared, since clearing first would leave
		// them checked out for good.
		for(Ball b : _balls) {
			_ballPool.checkIn(b);
			b.setCheckedOut(false);
		}
		_balls.clear();
		// Must run before the two clears below, because it walks those lists to check their balls
		// back in.
		checkInAllFromLostBalls();
		_ballsLostOnLeftSide.clear();
		_ballsLostOnRightSide.clear();
		_difficultyLevel = 1;
		_ballsInLeftPocketId.clear();
		_ballsInRightPocketId.clear();
		_ballsOutsideLeft.clear();
		_ballsOutsideRight.clear();
		_ballsToBeThrown.clear();
		numBall = 0;
	}
	
	//Return true if a collision between two balls was handled during the last MoveBalls call,
	//false otherwise
	public boolean getColInNextInterval() {
		return _colInNextInterval;
	}

    //Return the number of the pocket the ball is in (1 left, 2 right), 0 if none.
    //The ball id is recorded in the list of the matching pocket.
	int InPocket(Point2D pos, float radius, 
			int ballId) {
		// Returns 0 for a ball entirely off the table, using the same bounds as
		// isBallCompletelyOutside.
		int retVal = 0;
		//Check if ball is in pocket only if ball is at least partially in the pool table
		if (pos.GetX() + radius < 0 || pos.GetY() + radius < 0 ||
			pos.GetX() > _width + radius || pos.GetY() > _height + radius)
			return retVal;
		
		//Check first if ball is near left pocket
		if((pos.GetX() * 15.0) + ((pos.GetY() - 15.0) * 15.0) < 0) {
			double dist, dist2;
			ballToCorner.init(pos, leftPocketPoint1);
			dist = ballToCorner.norm();
			ballToCorner2.init(pos, leftPocketPoint2);
			dist2 = ballToCorner2.norm();
			//The ball is in the pocket only if it is far enough from both pocket corners
			if(dist >= radius * .5 &&
				dist2 >= radius * .5) {
				_ballsInLeftPocketId.add(ballId);
				return 1;
			}
		}
		
		//Then check if ball is near right pocket
		if((pos.GetX() - (_width - 15.0f)) * 15.0
			- (pos.GetY() * 15.0) > 0) {
			double dist, dist2;
			ballToCorner.init(pos, rightPocketPoint1);
			dist = ballToCorner.norm();
			ballToCorner2.init(pos, rightPocketPoint2);
			dist2 = ballToCorner2.norm();
			if(dist >= radius * .5 &&
				dist2 >= radius * .5) {
				_ballsInRightPocketId.add(ballId);
				return 2;
			}
		}
		
		return retVal;
	}
	
    //Throw given ball in the pool
	public void throwBall(ThrownBall tb) {
		// A non-pocketed ball enters play at its recorded origin and speed. A pocketed one goes
		// straight onto the lost stack of the side it was pocketed on.
		Ball b = _ballPool.checkOut();
		b.setCheckedOut(true);
		if(!tb._isPocketedBall) {
			b.initBall(this, true, tb._ballId,
				BALL_RADIUS, tb._origin, tb._speed,
					200, 60, 60);
			_balls.add(b);
			_somethingChangedThatInvalidatesNextColTime = true;
		} else {
			//Add ball in pool.
			b.initBall(this, true, tb._ballId,
					BALL_RADIUS, new Point2D(), new Vector2D(),
						200, 60, 60);
			//Add ball to lost balls
			boolean roomLeftInLostLists = addToLostBalls(b, tb._pocketedLeft);
			// addToLostBalls returns false when the side is full or lost balls are not being
			// stored. Only the first case raises the rail flag, and either way the ball goes back
			// to the pool.
			if(!roomLeftInLostLists) {
				if(_storeLostBalls)
					setBallTouchedRail(true);
				//Remove the ball if no queue is available
				_ballPool.checkIn(b);
				b.setCheckedOut(false);
			}
		}
	}
	
	/**
	 * Fills the two sequence lists with fixed ids and horizontal positions; nothing else here
	 * reads them.
	 */
	private void setUpTestData() {
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(1);
		ballIdSequence.add(5);
		ballIdSequence.add(1);
		ballIdSequence.add(2);
		ballIdSequence.add(5);
		ballIdSequence.add(1);
		ballIdSequence.add(2);
		ballIdSequence.add(6);
		ballIdSequence.add(6);
		ballIdSequence.add(6);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(25);
		horizPosSequence.add(10);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(95);
		horizPosSequence.add(95);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
		horizPosSequence.add(75);
	}
	
	private Random _random = new Random();

    //-----------------------------------------------------
    //BALL POSITIONING
    //-----------------------------------------------------
    //Place the next ball, still and waiting to be thrown, at the top of the table.
    //Ball id and position come from the balls to be thrown list if available, random otherwise.
	public void PositionNextBall() {
		// Random position 30 to 69 and id 1 to 15. Id 8 is mapped to 7, so 8 never appears and 7
		// is twice as likely.
		int randomHorizPos = _random.nextInt(40) + 30;
		int randomBallId = _random.nextInt(15) + 1;
		if(randomBallId == 8)
			randomBallId = 7;
		// A queued ball overrides the random choice. Because numBall grows with each call,
		// successive calls walk through the queue in order, then fall back to random once it is
		// exhausted.
		if(_ballsToBeThrown.size() > numBall) {
			randomBallId = _ballsToBeThrown.get(numBall).getBallId();
			randomHorizPos = (int) _ballsToBeThrown.get(numBall).getPos().GetX();
		}
		Vector2D speed = new Vector2D(0.0, 0.0);
		Point2D origin = new Point2D(randomHorizPos, 186.0);
		Ball b = _ballPool.checkOut();
		b.setCheckedOut(true);
		b.initBall(this, true, randomBallId,
			BALL_RADIUS, origin, speed,
				200, 60, 60);
		_balls.add(b);
		// Remembered so that ThrowRandomBall relaunches this waiting ball rather than creating a
		// new one.
		_nextBall = b;
		numBall++;
		_somethingChangedThatInvalidatesNextColTime = true;
		// Clearing the cache forces the next MoveBalls to run full collision detection for the new
		// ball.
		_nextColTime = Double.MAX_VALUE;
	}
	
	private Ball _nextBall;
	
	//Throw the next ball (or a random one) with a path depending on the difficulty level
	//and return a ThrownBall instance describing it.
	ThrownBall ThrowRandomBall() {
		ThrownBall ball = null;
		
		switch(_difficultyLevel) {
			case 1:
				if(_nextBall == null) {
					int randomHorizPos = _random.nextInt(40) + 30;
					int randomBallId = _random.nextInt(15) + 1;
					if(randomBallId == 8)
						randomBallId = 7;
					Vector2D speed = new Vector2D(0.0, -0.12);
					Point2D origin = new Point2D(randomHorizPos, 175.0);
					
					Ball b = _ballPool.checkOut();
					b.setCheckedOut(true);
					b.initBall(this, true, randomBallId,
							BALL_RADIUS, origin, speed,
								200, 60, 60);
					_balls.add(b);
					ball = new ThrownBall(randomBallId, origin, speed, false, false);
				} else {
					Vector2D speed = new Vector2D(0.0, -0.12);
					// Reuses the waiting ball: its x stays, its y drops from 186 to the launch
					// height 175, and only the speed changes.
					_nextBall.setSpeed(speed);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), speed, false, false);
				}
				break;
				
			case 2:
				if(_nextBall == null) {
					int randomHorizPos = _random.nextInt(40) + 30;
					int randomBallId = _random.nextInt(15) + 1;
					if(randomBallId == 8)
						randomBallId = 7;
					Vector2D speed = new Vector2D(0.0, -0.14);
					Point2D origin = new Point2D(randomHorizPos, 175.0);
					
					Ball b = _ballPool.checkOut();
					b.setCheckedOut(true);
					b.initBall(this, true, randomBallId,
							BALL_RADIUS, origin, speed,
								200, 60, 60);
					_balls.add(b);
					ball = new ThrownBall(randomBallId, origin, speed, false, false);
				} else {
					Vector2D speed = new Vector2D(0.0, -0.14);
					_nextBall.setSpeed(speed);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), speed, false, false);
				}
				break;
				
			case 3:
				if(_nextBall == null) {
					int randomHorizPos = _random.nextInt(40) + 30;
					int randomBallId = _random.nextInt(15) + 1;
					if(randomBallId == 8)
						randomBallId = 7;
					Vector2D speed = new Vector2D(0.0, -0.16);
					Point2D origin = new Point2D(randomHorizPos, 175.0);
					
					Ball b = _ballPool.checkOut();
					b.setCheckedOut(true);
					b.initBall(this, true, randomBallId,
							BALL_RADIUS, origin, speed,
								200, 60, 60);
					_balls.add(b);
					ball = new ThrownBall(randomBallId, origin, speed, false, false);
				} else {
					Vector2D speed = new Vector2D(0.0, -0.16);
					_nextBall.setSpeed(speed);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), speed, false, false);
				}
				break;
				
			case 4:
				if(_nextBall == null) {
					int randomHorizPos = _random.nextInt(40) + 30;
					// dx ranges from -20 to 19. Example: dx = 18 normalises (18, -180) to about
					// (0.0995, -0.995), and scaling by 0.14 gives about (0.014, -0.139).
					int randomHorizPosUp = _random.nextInt(40) - 20;
					int randomBallId = _random.nextInt(15) + 1;
					if(randomBallId == 8)
						randomBallId = 7;
					Vector2D dir = new Vector2D(randomHorizPosUp, -180);
					dir.Norm();
					dir = Vector2D.multiply(dir, 0.14);
					Point2D origin = new Point2D(randomHorizPos, 175.0);
					Ball b = _ballPool.checkOut();
					b.setCheckedOut(true);
					b.initBall(this, true, randomBallId,
							BALL_RADIUS, origin, dir,
								200, 60, 60);
					_balls.add(b);
					ball = new ThrownBall(randomBallId, origin, dir, false, false);
				} else {
					Vector2D dir = new Vector2D();
					// Small tilt: dx from -5 to 4 keeps the angle within about 1.6 degrees of
					// straight.
					int horizDelta = _random.nextInt(10) - 5;
					dir.SetX(horizDelta);
					dir.SetY(-180.0);
					dir.Norm();
					dir = Vector2D.multiply(dir, 0.14);
					_nextBall.setSpeed(dir);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), dir, false, false);
				}
				break;
				
			case 5:
				if(_nextBall == null) {
					int randomHorizPos = _random.nextInt(60) + 20;
					int randomHorizPosUp = _random.nextInt(60) + 20;
					int randomBallId = _random.nextInt(15) + 1;
					if(randomBallId == 8)
						randomBallId = 7;
					// The path aims from the start x toward a second random x, so the tilt is the
					// difference of two values in 20 to 79.
					Vector2D dir = new Vector2D(randomHorizPosUp - randomHorizPos, -180);
					dir.Norm();
					dir = Vector2D.multiply(dir, 0.14);
					Point2D origin = new Point2D(randomHorizPos, 175.0);
					Ball b = _ballPool.checkOut();
					b.setCheckedOut(true);
					b.initBall(this, true, randomBallId,
							BALL_RADIUS, origin, dir,
								200, 60, 60);
					_balls.add(b);
					ball = new ThrownBall(randomBallId, origin, dir, false, false);
				} else {
					Vector2D dir = new Vector2D();
					int horizDelta = _random.nextInt(15) - 7;
					dir.SetX(horizDelta);
					dir.SetY(-180.0);
					dir.Norm();
					dir = Vector2D.multiply(dir, 0.15);
					_nextBall.setSpeed(dir);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), dir, false, false);
				}
				break;
				
			case 6:
				// Launches two balls at once from y = 190: a fast one (0.19) and a slow one (0.09)
				// with a wide spread. The second ball maps id 8 to 9, not 7. No ThrownBall
				// describes them, so null is returned.
				int randomHorizPos = _random.nextInt(60) + 20;
				int randomHorizPosUp = _random.nextInt(60) + 20;
				int randomHorizPos1 = _random.nextInt(60) + 20;
				int randomHorizPosUp1 = _random.nextInt(200) - 100;
				int randomBallId = _random.nextInt(15) + 1;
				int randomBallId1 = _random.nextInt(15) + 1;
				if(randomBallId == 8)
					randomBallId = 7;
				if(randomBallId1 == 8)
					randomBallId1 = 9;
				Vector2D dir = new Vector2D(randomHorizPosUp - randomHorizPos, -180.0);
				dir.Norm();
				dir = Vector2D.multiply(dir, 0.19);
				Vector2D dir1 = new Vector2D(randomHorizPosUp1 - randomHorizPos1, -180);
				dir1.Norm();
				dir1 = Vector2D.multiply(dir1, 0.09);
				Ball b1 = _ballPool.checkOut();
				b1.setCheckedOut(true);
				b1.initBall(this, true, randomBallId,
						BALL_RADIUS, new Point2D(randomHorizPos, 190.0), dir,
							200, 60, 60);
				_balls.add(b1);
				_somethingChangedThatInvalidatesNextColTime = true;
				Ball b2 = _ballPool.checkOut();
				b2.setCheckedOut(true);
				b2.initBall(this, true, randomBallId1,
						BALL_RADIUS, new Point2D(randomHorizPos1, 190.0), dir1,
							200, 60, 60);
				_balls.add(b2);
				break;
				
			case 7:
				if(_nextBall == null) {
					int randomHorizPos2 = _random.nextInt(60) + 20;
					int randomHorizPosUp2 = _random.nextInt(60) + 20;
					int randomBallId2 = _random.nextInt(15) + 1;
					if(randomBallId2 == 8)
						randomBallId2 = 7;
					Vector2D dir2 = new Vector2D(randomHorizPosUp2 - randomHorizPos2, -180);
					dir2.Norm();
					dir2 = Vector2D.multiply(dir2, 0.16);
					Point2D origin2 = new Point2D(randomHorizPos2, 175.0);
					Ball b3 = _ballPool.checkOut();
					b3.setCheckedOut(true);
					b3.initBall(this, true, randomBallId2,
							BALL_RADIUS, origin2, dir2,
								200, 60, 60);
					_balls.add(b3);
					ball = new ThrownBall(randomBallId2, origin2, dir2, false, false);
				} else {
					Vector2D dir2 = new Vector2D();
					int horizDelta = _random.nextInt(24) - 12;
					dir2.SetX(horizDelta);
					dir2.SetY(-180.0);
					dir2.Norm();
					dir2 = Vector2D.multiply(dir2, 0.16);
					_nextBall.setSpeed(dir2);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), dir2, false, false);
				}
				break;
				
			case 8:
				if(_nextBall == null) {
					int randomHorizPos2 = _random.nextInt(60) + 20;
					int randomHorizPosUp2 = _random.nextInt(60) + 20;
					int randomBallId2 = _random.nextInt(15) + 1;
					if(randomBallId2 == 8)
						randomBallId2 = 7;
					Vector2D dir2 = new Vector2D(randomHorizPosUp2 - randomHorizPos2, -180);
					dir2.Norm();
					dir2 = Vector2D.multiply(dir2, 0.16);
					Point2D origin2 = new Point2D(randomHorizPos2, 175.0);
					Ball b3 = _ballPool.checkOut();
					b3.setCheckedOut(true);
					b3.initBall(this, true, randomBallId2,
							BALL_RADIUS, origin2, dir2,
								200, 60, 60);
					_balls.add(b3);
					ball = new ThrownBall(randomBallId2, origin2, dir2, false, false);
				} else {
					Vector2D dir2 = new Vector2D();
					int horizDelta = _random.nextInt(30) - 15;
					dir2.SetX(horizDelta);
					dir2.SetY(-180.0);
					dir2.Norm();
					dir2 = Vector2D.multiply(dir2, 0.16);
					_nextBall.setSpeed(dir2);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), dir2, false, false);
				}
				break;
				
			case 9:
				if(_nextBall == null) {
					int randomHorizPos2 = _random.nextInt(60) + 20;
					int randomHorizPosUp2 = _random.nextInt(60) + 20;
					int randomBallId2 = _random.nextInt(15) + 1;
					if(randomBallId2 == 8)
						randomBallId2 = 7;
					Vector2D dir2 = new Vector2D(randomHorizPosUp2 - randomHorizPos2, -180);
					dir2.Norm();
					dir2 = Vector2D.multiply(dir2, 0.17);
					Point2D origin2 = new Point2D(randomHorizPos2, 175.0);
					Ball b3 = _ballPool.checkOut();
					b3.setCheckedOut(true);
					b3.initBall(this, true, randomBallId2,
							BALL_RADIUS, origin2, dir2,
								200, 60, 60);
					_balls.add(b3);
					ball = new ThrownBall(randomBallId2, origin2, dir2, false, false);
				} else {
					Vector2D dir2 = new Vector2D();
					int horizDelta = _random.nextInt(40) - 20;
					dir2.SetX(horizDelta);
					dir2.SetY(-180.0);
					dir2.Norm();
					dir2 = Vector2D.multiply(dir2, 0.18);
					_nextBall.setSpeed(dir2);
					_nextBall.setPos(new Point2D(_nextBall.getPos().GetX(), 175.0));
					ball = new ThrownBall(_nextBall.getBallId(),
										_nextBall.getPos(), dir2, false, false);
				}
				break;
		}
		// Set for every level, because any launched ball changes the future collision times.
		_somethingChangedThatInvalidatesNextColTime = true;
		
		return ball;
	}
	
	//Player shooting mechanics.
	public void Shoot(float d, float speed) {
		// With more than five balls in play, the shot is ignored.
		if(_balls.size() > 5)
			return;
		//Compute shooting direction
		Vector2D dir = new Vector2D(d - 50.0f, -100.0f);
		dir.Norm();
		Vector2D speed2 = Vector2D.multiply(dir, 0.3);
		Ball shooter = _ballPool.checkOut();
		shooter.setCheckedOut(true);
		// The shooter is created with id 16 and false as the second initBall argument, where
		// launched balls pass true. It moves along the y axis with the given speed, starting from
		// (d, 180).
		shooter.initBall(this, false, 16,
				BALL_RADIUS, new Point2D(d, 180f), new Vector2D(0.0, speed),
					200, 60, 60);

		_balls.add(shooter);
		_somethingChangedThatInvalidatesNextColTime = true;
		_nextColTime = Double.MAX_VALUE;
		newBall = true;
	}
	
	double spaceBetween() {
		// Returns a value from 0 to 0.198 in steps of 0.002.
		return (new Random()).nextInt(100) / 500.0;
	}
	
    //-----------------------------------------------------
    //SHOOTING AND STRENGTH MECHANICS
    //-----------------------------------------------------
	void DecreaseStrength() {
		_shootingStrength += 10;
	}

	void IncreaseStrength() {
		_shootingStrength -= 10;
	}
	
	//-----------------------------------------------------
	//PIXEL SCALING FUNCTIONS
	//-----------------------------------------------------
	
	public int ScaleToPixWidth(double worldWidth) {
		// The world-to-pixel factor is pixelWidth / width. Example: 400 pixels over 100 units
		// turns 4.6 into 18.4, truncated to 18.
		return (int)(((double)_pixelWidth / (double)_width) * worldWidth);
	}

	/**
	 * Rail indexes follow BallIsOutside: 1 is x = width, 2 is x = 0, 3 is y = height, 4 is y = 0.
	 * The ball centre at contact sits one radius inside the rail. The returned t is the fraction
	 * of the prevPos-to-pos step at which that happens, and the other coordinate is interpolated
	 * linearly. Any other index yields (0, 0) and t = 0.
	 */
	public double ComputeActualCollisionData(int railIdx,
			Point2D prevPos,
			Point2D pos,
			double radius, Point2D actualPosAtCollision)
		{
		double x = 0.0, y = 0.0, t = 0.0;

		if (railIdx == 1 || railIdx == 2) {
			double railPos = (railIdx == 1 ? _width : 0.0f);
			if (railIdx == 1)
				x = railPos - radius;
			else
				x = railPos + radius;
			// Example: prev x 90, new x 98, width 100, radius 4.6 gives contact x = 95.4 and t =
			// 5.4 / 8 = 0.675.
			t = (x - prevPos.GetX()) /
				(pos.GetX() - prevPos.GetX());
			y = (pos.GetY() - prevPos.GetY()) * t + prevPos.GetY();
		}
		else if (railIdx == 3 || railIdx == 4) {
			double railPos = (railIdx == 3 ? _height : 0.0f);
			if (railIdx == 3)
				y = railPos - radius;
			else
				y = railPos + radius;
			t = (y - prevPos.GetY()) /
				(pos.GetY() - prevPos.GetY());
			x = (pos.GetX() - prevPos.GetX()) * t + prevPos.GetX();
		}

		actualPosAtCollision.SetX(x);
		actualPosAtCollision.SetY(y);
		return t;
	}

	/**
	 * Returns false without touching either speed unless both balls are checked out. Target balls
	 * enter with 70 percent of their speed and mass 7; other balls have mass 5.
	 */
	private boolean computeVelocitiesAfterCollision(Ball b1,
			Ball b2) {
		boolean computed = false;

		if (b1.isCheckedOut() && b2.isCheckedOut()) {
			// Initialize positions and velocities
			Point2D pos1 = b1.getPos();
			Point2D pos2 = b2.getPos();
			Vector2D n = new Vector2D(pos1, pos2);
			n.Norm();
			Vector2D v1 = b1.getSpeed();
			Vector2D v2 = b2.getSpeed();
			
			if (b1.isTargetBall())
				v1 = Vector2D.multiply(v1, 0.7);
			if (b2.isTargetBall())
				v2 = Vector2D.multiply(v2, 0.7);

			// Solving the standard collision equation
			double a1 = Vector2D.Dot(v1, n);
			double a2 = Vector2D.Dot(v2, n);
			double m1 = (b1.isTargetBall() ? 7.0 : 5.0);
			double m2 = (b2.isTargetBall() ? 7.0 : 5.0);
			// Elastic exchange along the normal only; the tangential parts of both velocities are
			// untouched. Example with two mass-5 balls where v1 has 0.3 along n and v2 is still: P
			// = 0.6 / 10 = 0.06, so v1 drops to 0 and v2 gains 0.3 along n.
			double optimizedP = 2.0 * (a1 - a2) / (m1 + m2);
			Vector2D velocity1 = Vector2D.subtract(v1,
					Vector2D.multiply(n, optimizedP * m2));
			Vector2D velocity2 = Vector2D.add(v2,
					Vector2D.multiply(n, optimizedP * m1));

			// Scale the resulting velocities, more for target balls
			double acc_factor1;
			if (b1.isTargetBall())
				acc_factor1 = 2.0;
			else
				acc_factor1 = 1.75;
			double acc_factor2;
			if (b2.isTargetBall())
				acc_factor2 = 2.0;
			else
				acc_factor2 = 1.75;
			b1.setSpeed(Vector2D.multiply(velocity1, acc_factor1));
			b2.setSpeed(Vector2D.multiply(velocity2, acc_factor2));

			computed = true;
		}

		return computed;
	}
	/**
	 * Returns true only when col involves the same two ball ids as obj1 and obj2, in either order.
	 * Any null collision or null object gives false. The time is not compared.
	 */
	private Boolean ColEq(Collision col, Ball obj1, Ball obj2, double colTime) {
		return (col == null || col.getObj1() == null || col.getObj2() == null ||
				((col.getObj1().getBallId() != obj1.getBallId() ||
				col.getObj2().getBallId() != obj2.getBallId()) &&
				(col.getObj1().getBallId() != obj2.getBallId() ||
				col.getObj2().getBallId() != obj1.getBallId()))) ?
						false : true;
	}
	/**
	 * The codes -1, -2 and -3 match the rail collisions forecast for x = width, y = height and x =
	 * 0. Unknown codes pass a zero normal to Vector2D.Reflection.
	 */
	public Vector2D ReflectSpeed(Vector2D speed, int touchedBorder) {
		Vector2D normal;
		switch (touchedBorder) {
			case -1: normal = new Vector2D(-1.0,  0.0); break;
			case -2: normal = new Vector2D( 0.0, -1.0); break;
			case -3: normal = new Vector2D( 1.0,  0.0); break;
			case -4: normal = new Vector2D( 0.0,  1.0); break;
			case -5: normal = new Vector2D(-1.0, -1.0); break;
			case -6: normal = new Vector2D( 1.0,  1.0); break;
			default: normal = new Vector2D();
		}
		return speed.Reflection(normal);
	}

	// Convert a world height into pixels
	public int ScaleToPixHeight(double worldHeight) {
		// Uses the same truncating scale as ScaleToPixWidth, along the height.
		return (int)(((double)_pixelHeight / (double)_height) * worldHeight);
	}
	
	public boolean isBallCompletelyOutside(Ball b) {
		// True only when the whole disc is past an edge, e.g. x + r < 0. A ball merely crossing an
		// edge stays in play.
		return (b.getPos().GetX() + b.getRadius() < 0 ||
				b.getPos().GetY() + b.getRadius() < 0 ||
				b.getPos().GetX() > _width + b.getRadius() ||
				b.getPos().GetY() > _height + b.getRadius());
	}
	
	public void checkBallsDistances() {
		if(_balls.size() > 1) {
			ListIterator<Ball> ballsIterator = _balls.listIterator();
			while (ballsIterator.hasNext()) {
				Ball b1 = ballsIterator.next();
				ListIterator<Ball> ballsIterator2 = _balls.listIterator(ballsIterator
						.nextIndex());
				while (ballsIterator2.hasNext()) {
					Ball b2 = ballsIterator2.next();
					Vector2D dir = new Vector2D(b1.getPos(), b2.getPos());
					double ballDist = dir.norm();
					double d = (b1.getRadius() + b2.getRadius()) - ballDist; 
				}
			}
		}
	}
	
	/**
	 * Each sliding ball gains 0.15 units of Y per millisecond, e.g. 2.4 per 16 ms step, so closing
	 * one 11.27-unit slot gap takes about 75 ms.
	 */
	public void MoveLostBalls(long delta) {
		// Move the lost balls down towards their position in the list
		List<Ball> toRemove = new ArrayList<Ball>();
		boolean someBallArrivedToNewPos = false;
		for(Ball b : _movingBallsOnLeftSide) {
			float verticalSpeed = 0.15f;
			float distanceMoved = delta * verticalSpeed;
			double posY = b.getPos().GetY();
			b.getPos().SetY(distanceMoved + posY);
			
			// A ball removed from its stack while sliding has no slot anymore, so it is only
			// dropped from the moving list.
			int posInList = _ballsLostOnLeftSide.indexOf(b);
			if(posInList == -1)
				toRemove.add(b);
			else {
				Point2D finalPos = getLostBallPosition(true, posInList);
				// Once the ball passes the Y of its current index, it is snapped onto the slot so
				// it never overshoots.
				if(b.getPos().GetY() > finalPos.GetY()) {
					b.getPos().SetY(finalPos.GetY());
					toRemove.add(b);
					someBallArrivedToNewPos = true;
				}
			}
		}
		// Removal is deferred until after the loop, since removing inside a for-each would throw
		// ConcurrentModificationException.
		_movingBallsOnLeftSide.removeAll(toRemove);
		toRemove.clear();
		for(Ball b : _movingBallsOnRightSide) {
			float verticalSpeed = 0.15f;
			float distanceMoved = delta * verticalSpeed;
			double posY = b.getPos().GetY();
			b.getPos().SetY(distanceMoved + posY);
			
			int posInList = _ballsLostOnRightSide.indexOf(b);
			if(posInList == -1)
				toRemove.add(b);
			else {
				Point2D finalPos = getLostBallPosition(false, posInList);
				if(b.getPos().GetY() > finalPos.GetY()) {
					b.getPos().SetY(finalPos.GetY());
					toRemove.add(b);
					someBallArrivedToNewPos = true;
				}
			}
		}
		_movingBallsOnRightSide.removeAll(toRemove);
		// New adjacencies can create matching facing pairs, so matching reruns only when some ball
		// settled.
		if(someBallArrivedToNewPos)
			removeSameFacingOnLostBalls();
	}
	
	/**
	 * Counts down the blink timers set by removeSameFacingOnLostBalls. Balls whose timer reaches
	 * zero are removed, and stationary balls above them start sliding down.
	 */
	private void HighlightFacingBallsToBeRemoved(long delta) {
		int levelToRemove = -1;
		List<Ball> toRemoveLeftList = new ArrayList<Ball>();
		List<Ball> toRemoveRightList = new ArrayList<Ball>();
		int j = 0;
		for(Ball b : _ballsLostOnLeftSide) {
			j++;
			if(b.getTimeToHighlight() > 0) {
				long newElapsed = b.getTimeToHighlight() - delta;
				if(newElapsed <= 0) {
					b.setTimeToHighlight(0);
					if(levelToRemove == -1) {
						// Records the first expired index on the left. Because facing pairs get
						// equal timers together, the right partner expires in the same call at the
						// same index.
						levelToRemove = j - 1;
					}
					toRemoveLeftList.add(b);
				} else
					b.setTimeToHighlight(newElapsed);
			}
		}
		j = 0;
		for(Ball b : _ballsLostOnRightSide) {
			j++;
			if(b.getTimeToHighlight() > 0) {
				long newElapsed = b.getTimeToHighlight() - delta;
				if(newElapsed <= 0) {
					b.setTimeToHighlight(0);
					toRemoveRightList.add(b);
				} else
					b.setTimeToHighlight(newElapsed);
			}
		}
		// Removal happens only when a left ball expired. The balls above that level on both sides,
		// excluding the ones being removed, are queued to slide into the freed slots.
		if(levelToRemove >= 0) {
			for(int i = levelToRemove + 1; i < _ballsLostOnLeftSide.size(); i++)
				if(!toRemoveLeftList.contains(_ballsLostOnLeftSide.get(i)))
					_movingBallsOnLeftSide.add(_ballsLostOnLeftSide.get(i));
			for(int i = levelToRemove + 1; i < _ballsLostOnRightSide.size(); i++)
				if(!toRemoveRightList.contains(_ballsLostOnRightSide.get(i)))
					_movingBallsOnRightSide.add(_ballsLostOnRightSide.get(i));
			for(Ball b : toRemoveLeftList) {
				_ballPool.checkIn(b);
				b.setCheckedOut(false);
			}
			for(Ball b : toRemoveRightList) {
				_ballPool.checkIn(b);
				b.setCheckedOut(false);
			}
			_ballsLostOnLeftSide.removeAll(toRemoveLeftList);
			_ballsLostOnRightSide.removeAll(toRemoveRightList);
			// Overwrites rather than adds, so the count reflects only this batch.
			setSameRemovedNum(toRemoveLeftList.size() + toRemoveRightList.size());
		}
	}
	
	//-----------------------------------------------------
	//Timer interval given at construction
	private int _timerInterval;
	
	/**
	 * Steps the simulation by delta, the elapsed time in the same units as ball speeds. Lost-ball
	 * animation and highlight expiry run first, even when no ball is in play.
	 */
	public void MoveBalls(long delta) {
		
		MoveLostBalls(delta);
		
		HighlightFacingBallsToBeRemoved(delta);
		
		_newlyPocketed = 0;
		_colInNextInterval = false;

		// If there are no balls, there's nothing to move
		if (_balls.isEmpty())
			return;

		_numUpdateBalls++;

		// Start is used to store the time before collision
		start.init(0, null, null, 0);
		
		// Finish is used to store the time at the end of the interval
		finish.init(delta, null, null, 0);

		// If for sure there are no collisions with the next timeStep
		if (_nextColTime > delta && !_somethingChangedThatInvalidatesNextColTime) {
			moveBallsNoCol(start, finish);
			_nextColTime -= delta;
			_numUpdateBallsNoColl++;
			return;
		}
		_nextColTime = Double.MAX_VALUE;
		
		Collision lastCol = null, lastCol2 = null;
		// Caps the number of collisions handled in one step. If the cap is hit, the loop ends
		// before moving the balls through the rest of the interval.
		int maxCollision = 20;

		// Handle the collisions of the interval one at a time, in order of time
		for (int numCollision = 0;
			 start.getColTime() < finish.getColTime() &&
			 numCollision < maxCollision; numCollision++)
		{
			Collision theCol = null;

			// Iterate through all balls to find the earliest collision with the rails
			for (Ball b : _balls) {
				// Rail forecasts also lower _nextColTime, even for contacts beyond this step,
				// which feeds the fast path on later calls.
				Collision aCol = ForecastCollisionWithRails(b, start.getColTime(), delta);
				if (theCol == null && aCol != null)
					theCol = aCol;
				else if (aCol != null &&
						 aCol.getColTime() < theCol.getColTime())
					theCol = aCol;
			}

			if(_balls.size() > 1) {
				ListIterator<Ball> ballsIterator = _balls.listIterator();
				while (ballsIterator.hasNext()) {
					Ball b1 = ballsIterator.next();
					// Balls in a pocket or on a lost stack take no part in ball-to-ball contacts.
					if (b1.isInPocket() || b1.isLost()) continue;
					ListIterator<Ball> ballsIterator2 = _balls.listIterator(ballsIterator
						.nextIndex());
					while (ballsIterator2.hasNext()) {
						Ball b2 = ballsIterator2.next();
						if (b2.isInPocket() || b2.isLost()) continue;
						// The forecast is relative to the balls' current positions, which are at
						// start time, hence start + colTime below. It can also push ball1 out of
						// an overlap as a side effect.
						double colTime = ForecastCollisionBetweenTwoBalls(b1, b2);
						if (colTime != -1 &&
							start.getColTime() + colTime < _nextColTime) {
							_nextColTime = start.getColTime() + colTime;
							_somethingChangedThatInvalidatesNextColTime = false;
						}
						// A pair is rejected when it misses this step, comes after a found rail
						// contact, or repeats one of the last two collisions. Without the repeat
						// check, a pair just resolved, still touching at t near 0, would be
						// detected again at once.
						if (colTime == -1 ||
							start.getColTime() + colTime > delta ||
							((theCol != null) && (theCol.getColTime() < start.getColTime() + colTime)) ||
							colTime < 0 ||
							(lastCol != null && ColEq(lastCol, b1, b2, colTime + start.getColTime())) ||
							(lastCol2 != null && ColEq(lastCol2, b1, b2, colTime + start.getColTime())))
							continue;
						theCol = new Collision(colTime + start.getColTime(), b1, b2, 0);
					}
				}
			}
			
			if (theCol == null) {
				moveBallsNoCol(start, finish);
				return;
			}

			// Set up collision data
			Collision firstCol = theCol;
			// Keeping the last two collisions lets a ball bounce between two others without the
			// same pair firing twice in a row.
			lastCol2 = lastCol;
			lastCol = firstCol;

			// Move all balls up to the collision time
			moveBallsNoCol(start, firstCol);

			if (firstCol.getObjType() < 0) {
				// Ball collided with a pool table's rail
				if(firstCol.getObjType() != -4 && firstCol.getObjType() != -5 && firstCol.getObjType() != -6) {
					if(firstCol.getObj1().isCheckedOut()) {
						Vector2D speed = firstCol.getObj1().getSpeed();
						firstCol.getObj1().setSpeed(
								ReflectSpeed(speed, firstCol.getObjType()));
						_somethingChangedThatInvalidatesNextColTime = true;
						_nextColTime = Double.MAX_VALUE;
					}
				}
				else {
					// Skipping the response also skips the repeat bookkeeping below, so only the
					// start time advances.
					start.setColTime(firstCol.getColTime() + Double.MIN_VALUE);
					continue;
				}
			}
			else {
				// Ball/ball collision
				computeVelocitiesAfterCollision(firstCol.getObj1(), firstCol.getObj2());
				if(firstCol.getObj1().isTargetBall())
					firstCol.getObj1().setTouched();
				if(firstCol.getObj2().isTargetBall())
					firstCol.getObj2().setTouched();
				// Tells getColInNextInterval callers that a ball-to-ball hit happened during this
				// call.
				_colInNextInterval = true;
			}

			// Set up the next iteration later on, if needed
			// (using start time instead of delta is fine
			// for balls which didn't collide) 
			start.setColTime(firstCol.getColTime() + Double.MIN_VALUE);
		}
	}

	/**
	 * Moves every ball by the time between the two collision records, then drops balls that are
	 * fully off the table or in a pocket and flagged removable.
	 */
	private void moveBallsNoCol(Collision start, Collision finish) {
		toRemove.clear();
		toCheckIn.clear();
		for (Ball b : _balls) {
			b.Move(finish.getColTime() - start.getColTime());
			if(!b.isInPocket() && isBallCompletelyOutside(b)) {
				toRemove.add(b);
				toCheckIn.add(b);
				// The side is taken from the x position: left of the table's middle counts as
				// left.
				addToBallsOutside(b.getBallId(), b.getPos().GetX() <  _width / 2.0f, b.isTouched());
			}
			if(b.isInPocket() && b.getCanRemove()) {
				if(b.getInPocketNumber() == 1) {
					// Must run before the id is removed from the pocket list below, since matching
					// lost balls are found through that list.
					removeSameFromLostballs(true);
					if(_ballsInLeftPocketId.contains(b.getBallId()))
						_ballsInLeftPocketId.remove((Object) (b.getBallId()));
				}
				else {
					removeSameFromLostballs(false);
					if(_ballsInRightPocketId.contains(b.getBallId()))
						_ballsInRightPocketId.remove((Object) (b.getBallId()));
				}
				toRemove.add(b);
				toCheckIn.add(b);
			}
		}
		// Removal and check-in wait until the loop ends, to avoid modifying _balls while iterating
		// it.
		_balls.removeAll(toRemove);
		for(Ball b: toCheckIn) {
			_ballPool.checkIn(b);
			b.setCheckedOut(false);
		}
	}

	private void addToBallsOutside(int ballId, boolean left, boolean touched) {
		LostBallInfo lbi = new LostBallInfo();
		lbi.ballId = ballId;
		lbi.touched = touched;
		if(left)
			_ballsOutsideLeft.add(lbi);
		else
			_ballsOutsideRight.add(lbi);
	}
	
	public void resetBallsOutside() {
		_ballsOutsideLeft.clear();
		_ballsOutsideRight.clear();
	}
	
	/**
	 * Uses >=, while addToLostBalls refuses only at exactly MAX_NUM_BALLS_LOST; the two agree as
	 * long as a stack never exceeds the limit.
	 */
	public boolean roomLeftInLostBalls(boolean left) {
		boolean roomLeft = true;
		if(left) {
			if(_ballsLostOnLeftSide.size() >= MAX_NUM_BALLS_LOST)
				roomLeft = false;
		} else {
			if(_ballsLostOnRightSide.size() >= MAX_NUM_BALLS_LOST)
				roomLeft = false;
		}
		return roomLeft;
	}
	
	/**
	 * Only checks balls back in; the caller must clear both lists afterwards.
	 */
	private void checkInAllFromLostBalls() {
		for(Ball b : _ballsLostOnLeftSide) {
			_ballPool.checkIn(b);
			b.setCheckedOut(false);
		}
		for(Ball b : _ballsLostOnRightSide) {
			_ballPool.checkIn(b);
			b.setCheckedOut(false);
		}
	}
	/**
	 * Removes from one side's stack every lost ball whose id is among the ids currently in that
	 * side's pocket. Each ball after the first removed one is queued to slide down. Example: stack
	 * ids [3, 5, 3, 9] with 3 pocketed removes both 3s and sets 5 and 9 sliding.
	 */
	private void removeSameFromLostballs(boolean left) {
		toRemoveSame.clear();
		List<Ball> removeFrom, movingLostBalls; 
				List<Integer> ballsInPocket;
		if(left) {
			removeFrom = _ballsLostOnLeftSide;
			movingLostBalls = _movingBallsOnLeftSide;
			ballsInPocket = _ballsInLeftPocketId;
		} else {
			removeFrom = _ballsLostOnRightSide;
			movingLostBalls = _movingBallsOnRightSide;
			ballsInPocket = _ballsInRightPocketId;
		}
		boolean ballRemoved = false;
		for(int i = 0; i < removeFrom.size(); i++) {
			if(ballsInPocket.contains(removeFrom.get(i).getBallId())) {
				toRemoveSame.add(removeFrom.get(i));
				ballRemoved = true;
			} else {
				if(ballRemoved)
					movingLostBalls.add(removeFrom.get(i));
			}
		}
		removeFrom.removeAll(toRemoveSame);
		for(Ball b : toRemoveSame) {
			_ballPool.checkIn(b);
			b.setCheckedOut(false);
		}
		// Accumulates, unlike HighlightFacingBallsToBeRemoved, which overwrites.
		setSameRemovedNum(getSameRemovedNum() + toRemoveSame.size());
	}
	
	//Check for same facing lost balls and highlight them
	private void removeSameFacingOnLostBalls() {
		if(_ballsLostOnLeftSide.isEmpty() || _ballsLostOnRightSide.isEmpty())
			return;
		int levelsToCheck = Math.min(_ballsLostOnLeftSide.size(), _ballsLostOnRightSide.size());
		for(int i = 0; i < levelsToCheck; i++) {
			Ball leftBall = _ballsLostOnLeftSide.get(i);
			Ball rightBall = _ballsLostOnRightSide.get(i);
			// Balls still sliding have not reached their slot yet, so they are not matched.
			if(!_movingBallsOnLeftSide.contains(leftBall) &&
				!_movingBallsOnRightSide.contains(rightBall)) {
				if(leftBall.getTimeToHighlight() <= 0 &&
					leftBall.getBallId() == rightBall.getBallId()) {
					leftBall.setTimeToHighlight(700);
					rightBall.setTimeToHighlight(700);
				}
			}
		}
	}
	
	/**
	 * Appends the ball at the next free slot of the chosen side and marks it lost with a reset
	 * rotation. Returns false when lost balls are not stored or the side is full.
	 */
	private boolean addToLostBalls(Ball b, boolean addInLeftList) {
		boolean added = false;
		if(_storeLostBalls) {
			b.setLost(true);
			b.setIdentRotMat();
			Point2D newBallPosInList = new Point2D();
			if (addInLeftList) {
				if (_ballsLostOnLeftSide.size() == MAX_NUM_BALLS_LOST)
					return added;
				_ballsLostOnLeftSide.add(b);
				newBallPosInList.SetX(b.getRadius() + 1.2f);
				// Slot Y for index n (counting from 0) is height - 15.8 - 11.27 * (n + 1). With
				// height 200, the first ball sits at 172.93, and x is 5.8 on the left or width -
				// 7.7 on the right.
				newBallPosInList.SetY(_height - 15.8 - (b.getRadius() * 2.45f) * _ballsLostOnLeftSide.size());
				b.setPos(newBallPosInList);
			} else {
				if (_ballsLostOnRightSide.size() == MAX_NUM_BALLS_LOST)
					return added;
				_ballsLostOnRightSide.add(b);
				newBallPosInList.SetX(_width - b.getRadius() - 3.1);
				newBallPosInList.SetY(_height - 15.8 - (b.getRadius() * 2.45f) * _ballsLostOnRightSide.size());
				b.setPos(newBallPosInList);
			}
			// The new top ball may face a ball of the same id on the other side.
			removeSameFacingOnLostBalls();
			added = true;
		}
		return added;
	}
	
	//-----------------------------------------------------
	//Get lost ball position in pool (when moving and after stop)
	Point2D getLostBallPosition(boolean left,
								int posInList) {
		Point2D retPos = new Point2D();
		List<Ball> lostBalls;
		if(left)
			lostBalls = _ballsLostOnLeftSide;
		else
			lostBalls = _ballsLostOnRightSide;
		// Same slot formula as addToLostBalls, so a sliding ball lands where a freshly added one
		// would. An index outside the stack throws IndexOutOfBoundsException.
		retPos.SetX(left ? (float) (lostBalls.get(posInList).getRadius() + 1.2)
					: (float) (_width - lostBalls.get(posInList).getRadius() - 3.1));
		retPos.SetY(_height - 15.8 - (lostBalls.get(posInList).getRadius() * 2.45f) * (posInList + 1));
		return retPos;
	}

    //-----------------------------------------------------
    //TARGET BALL METHODS
    //Return the last pocketed ball, telling whether it still has to be thrown
    //(no lost ball with the same id on its side).
    //-----------------------------------------------------
	public PocketedBall getNewlyPocketedTargetBalls() {
		// Read-once: the id is reset to -1, so a second call before the next pocketing returns -1.
		int id = _newlyPocketedId;
		_newlyPocketedId = -1;
		boolean toThrow = true;
		// toThrow becomes false when a lost ball with the same id already sits on that side.
		if(_newlyPocketedLeft) {
			for(Ball b : _ballsLostOnLeftSide) {
				if(b.getBallId() == id) {
					toThrow = false;
					break;
				}
			}
		} else
			for(Ball b : _ballsLostOnRightSide) {
				if(b.getBallId() == id) {
					toThrow = false;
					break;
				}
			}
		return new PocketedBall(id, _newlyPocketedLeft, toThrow);
	}
	
	/**
	 * Only the last id and side are kept. Nothing is recorded when lost balls are not stored.
	 */
	public void incrementNewlyPocketed(int id, boolean left) {
		if(_storeLostBalls) {
			_newlyPocketedId = id;
			_newlyPocketedLeft= left;
			_newlyPocketed++;
		}
	}

    //Look for a collision between two balls
	private double ForecastCollisionBetweenTwoBalls(Ball ball1,
			Ball ball2) {
		// Returns the time from now until the two discs touch, or -1 if they never do.
		double colTime = -1;

		Vector2D dir = new Vector2D(ball1.getPos(), ball2.getPos());
		double ballDist = dir.norm();

		Point2D backupPos = new Point2D(ball1.getPos().GetX(), ball1.getPos().GetY());

		// Overlapping balls are first separated. ball1 is placed 1.0001 times the radius sum from
		// ball2 along their line of centres, so the quadratic starts with the balls just apart.
		if (ballDist < ball1.getRadius() + ball2.getRadius()) {
			// Balls overlap: separate them up to the contact point
			dir.Norm();

			// slightly more than the sum of the radii, to avoid precision errors
			ball1.setPos(Point2D.addVector(
					ball2.getPos(),
					Vector2D.multiply(dir,
							-1.0001 * (ball1.getRadius() + ball2.getRadius()))));
		}

		Vector2D v1 = ball1.getSpeed();
		Vector2D v2 = ball2.getSpeed();
		Point2D d1 = ball1.getPos();
		Point2D d2 = ball2.getPos();
		//Solving a quadratic equation in the collision time
		double a = v2.GetX() * v2.GetX() +
				v1.GetX() * v1.GetX() -
			2.0 * v1.GetX() *
				v2.GetX() + v2.GetY() * v2.GetY() +
				v1.GetY() * v1.GetY() - 2.0 *
				v1.GetY() * v2.GetY();
		double b = 2.0 * d2.GetX() * v2.GetX() -
			2.0 * d2.GetX() * v1.GetX() -
			2.0 * d1.GetX() * v2.GetX() +
			2.0 * d1.GetX() * v1.GetX() +
			2.0 * d2.GetY() * v2.GetY() -
			2.0 * d2.GetY() * v1.GetY() -
			2.0 * d1.GetY() * v2.GetY() +
			2.0 * d1.GetY() * v1.GetY();
		double c = d1.GetX() * d1.GetX() +
			d2.GetX() * d2.GetX() -
			2.0 * d1.GetX() * d2.GetX() +
			d1.GetY() * d1.GetY() +
			d2.GetY() * d2.GetY() -
			2.0 * d1.GetY() * d2.GetY() -
			(ball1.getRadius() +
			 ball2.getRadius()) * (ball1.getRadius() +
							 ball2.getRadius());

		// Example: ball1 at (0, 0) with speed (0.1, 0), ball2 still at (20, 0), radii 4.6. Then a
		// = 0.01, b = -4 and c = 315.36, giving roots 108 and 292, so contact comes at t = 108
		// when ball1 is at x = 10.8.
		double delta = b * b - 4.0 * a * c;

		if (delta >= 0.0) {
			double rs_delta = Math.sqrt(delta);

			// Calculate times to all of the roots
			double t1 = (-b - rs_delta) / (2.0 * a);
			double t2 = (-b + rs_delta) / (2.0 * a);

			// Select solution
			if (t1 >= 0.0 || t2 >= 0.0) {
				// The smaller non-negative root is the first contact. When both roots are
				// negative, the contact lies in the past and the balls are separating.
				if (t1 >= 0.0 && t2 >= 0.0)
					colTime = Math.min(t1, t2);
				else if (t1 >= 0.0)
					colTime = t1;
				else
					colTime = t2;
			}
			else
				colTime = -1.0;
		}
		// The separation is undone only when no contact is found; with a contact, ball1 keeps its
		// adjusted position.
		if (colTime == -1) ball1.setPos(backupPos);
		return colTime;
	}

	/**
	 * Forecasts only three rails: x = width (type -1), x = 0 (type -3) and y = height (type -2).
	 * No rail lies at y = 0, so balls leave through that edge and moveBallsNoCol drops them once
	 * fully outside.
	 */
	private Collision ForecastCollisionWithRails(Ball b, double collisionTimeOffset, long delta) {
		Collision resCol = null;
		if (b == null)
			resCol = null;
		else if (b.isInPocket())
			resCol = null;
		else {
			// To check collisions with rails, we just simply calculate
			// parameterized trajectories for all the axis and check
			// if coordinate values fit collision points with the rails
			if (b.getSpeed().GetX() > 0.0) {
				// Time for the centre to reach one radius short of the rail. Example: width 100, x
				// 80 and speed 0.2 give (95.4 - 80) / 0.2 = 77. A ball already past that point
				// gets 0.
				double t = (_width - b.getRadius() - b.getPos().GetX()) / b.getSpeed().GetX();
				if (t < 0.0) t = 0.0;
				// A contact is returned only if it fits in what remains of the step. The cache is
				// updated either way, so later steps can skip detection.
				if (t <= delta - collisionTimeOffset)
					resCol = new Collision(t + collisionTimeOffset, b, null, -1);
				if (t + collisionTimeOffset < _nextColTime) {
					_nextColTime = t + collisionTimeOffset;
					_somethingChangedThatInvalidatesNextColTime = false;
				}
			}
			else if (b.getSpeed().GetX() < 0.0) {
				double t = (b.getRadius() - b.getPos().GetX()) / b.getSpeed().GetX();
				if (t < 0.0) t = 0.0;
				if (t <= delta - collisionTimeOffset)
					resCol = new Collision(t + collisionTimeOffset, b, null, -3);
				if (t + collisionTimeOffset < _nextColTime) {
					_nextColTime = t + collisionTimeOffset;
					_somethingChangedThatInvalidatesNextColTime = false;
				}
			}
			if (b.getSpeed().GetY() > 0.0) {
				double t = (_height - b.getRadius() - b.getPos().GetY()) / b.getSpeed().GetY();
				if (t < 0.0) t = 0.0;
				// When a y contact is earlier than the x contact, it takes priority. Equal times
				// keep the x contact.
				if (resCol == null || resCol != null &&
						t + collisionTimeOffset < resCol.getColTime())
				{
					// As we want only the earliest collision, however the events can be detected in any order,
					// we just check against the current minimum
					if (t < delta - collisionTimeOffset)
						resCol = new Collision(t + collisionTimeOffset, b, null, -2);
					if (t + collisionTimeOffset < _nextColTime) {
						_nextColTime = t + collisionTimeOffset;
						_somethingChangedThatInvalidatesNextColTime = false;
					}
				}
			}
		}
		return resCol;
	}

    //-----------------------------------------------------
    //UTILITY
    //-----------------------------------------------------
	public int BallIsOutside(Point2D pos, double radius) {
		// Checks in the order right (1), left (2), y = height (3), y = 0 (4), so a ball touching
		// two edges reports the first of these; 0 means it touches none.
		return  (pos.GetX() + radius >= _width) ? 1
			: ((pos.GetX() - radius <= 0) ? 2
			: ((pos.GetY() + radius >= _height) ? 3
			: ((pos.GetY() - radius <= 0) ? 4 : 0)));
	}

	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	private float _width;
	private float _height;
	private float _posX;
	private float _posY;
	private float _pixelWidth;
	private float _pixelHeight;
	public int getStrength() {
		return _shootingStrength;
	}
	
	public double getPocketSize() {
		return _pocketSize;
	}
	
	public int getNumBalls() {
		// Counts lost balls too, so indexes up to this total are valid for getBallAt, getBallPos
		// and getBallRadius.
		return _balls.size() + _ballsLostOnLeftSide.size() +
				_ballsLostOnRightSide.size();
	}
	
    //Return the ball at a given index: balls in play first, then lost balls on the left and on the right side
	public Ball getBallAt(int i) {
		// An index past all three lists returns null.
		return i < _balls.size() ? _balls.get(i) :
			(i < _balls.size() + _ballsLostOnLeftSide.size() ?
				_ballsLostOnLeftSide.get(i - _balls.size()) : 
					(i < _balls.size() + _ballsLostOnLeftSide.size() +
					_ballsLostOnRightSide.size() ? 
						_ballsLostOnRightSide.get(i - _balls.size() - _ballsLostOnLeftSide.size())
						: null));
	}
	
	public Point2D getBallPos(int i) {
		Ball b = getBallAt(i);
		float worldCoordX = (float) b.getPos().GetX(), worldCoordY = (float) b.getPos().GetY();
		// Screen coordinates run opposite to world coordinates from the (posX, posY) anchor.
		// Example: posX 400 with 4 pixels per unit maps world x 10 to 360.
		float x = _posX - (_pixelWidth / _width) * worldCoordX,
				y = _posY - (_pixelHeight / _height) * worldCoordY;
		return new Point2D(x, y);
	}
	
	public float getBallAngle(int i) {
		// Indexes only balls in play, unlike getBallAt, so a lost-ball index from getNumBalls
		// throws here.
		return _balls.get(i).getRotAngle();
	}
	
	public Vector2D getBallRotAxis(int i) {
		return _balls.get(i).getRotAxis();
	}
	
	public float getBallRadius(int i) {
		Ball b = getBallAt(i);
		// Both axes use the width ratio, e.g. 4.6 * (400 / 100) = 18.4 pixels.
		return (float) b.getRadius() * (_pixelWidth / _width);
	}
	
	public boolean isBallTouchedRail() {
		return _ballTouchedRail;
	}
	
	public void setBallTouchedRail(boolean ballTouchedRail) {
		_ballTouchedRail = ballTouchedRail;
	}
	
	public void setLostUntouchedBall(boolean lostUntouched) {
		_lostUntouchedBall = lostUntouched;
	}
	
	public boolean isLostUntouchedBall() {
		return _lostUntouchedBall;
	}
	
	public List<Ball> getBalls() {
		return _balls;
	}
	
	public int getBallId(int i) {
		// Like getBallAngle, this indexes only balls in play.
		return _balls.get(i).getBallId();
	}
	
	//Return true if at given receptacle index there will be a highlighted ball
	public boolean receptacleIsHighlighted(int i) {
		boolean highlighted = false;
		if(i < MAX_NUM_BALLS_LOST) {
			// Receptacles run top-down, the reverse of the stacks. Left receptacle i shows slot 9
			// - i, so i = 9 is the bottom slot, and right receptacle i shows slot 19 - i.
			int k = MAX_NUM_BALLS_LOST - i - 1;
			int s = _ballsLostOnLeftSide.size();
			if(k < s) {
				Ball b = _ballsLostOnLeftSide.get(k);
				long ballTimeToHighlight = b.getTimeToHighlight();
				// Blinks with a 200 ms period: 650 ms left gives 6, even, so it is lit; 550 gives
				// 5, so it is dark. A ball whose id sits in that side's pocket stays lit.
				if(ballTimeToHighlight > 0 && (ballTimeToHighlight / 100 % 2) == 0)
					highlighted = true;
				else if(_ballsInLeftPocketId.contains(b.getBallId()))
					highlighted = true;
			}
		} else {
			int k = 2 * MAX_NUM_BALLS_LOST - i - 1;
			int s = _ballsLostOnRightSide.size();
			if(k < s) {
				Ball b = _ballsLostOnRightSide.get(k);
				long ballTimeToHighlight = b.getTimeToHighlight();
				if(ballTimeToHighlight > 0 && (ballTimeToHighlight / 100 % 2) == 0)
					highlighted = true;
				else if(_ballsInRightPocketId.contains(b.getBallId()))
					highlighted = true;
			}
		}
		return highlighted;
	}
	
	//Set difficulty level
	public void setDifficultyLevel(int d) {
		_difficultyLevel = d;
	}
	
	public void setStoreLostBalls(boolean store) {
		_storeLostBalls = store;
	}
	
	//Return true if lost balls list on left side is full
	public boolean isLeftLostBallsListFull() {
		// Uses == like addToLostBalls, matching the point at which that method refuses new balls.
		return _ballsLostOnLeftSide.size() == MAX_NUM_BALLS_LOST;
	}
	
	//Return true if lost balls list on right side is full
	public boolean isRightLostBallsListFull() {
		return _ballsLostOnRightSide.size() == MAX_NUM_BALLS_LOST;
	}
	
	public void initNewlyPocketed() {
		// Clears only the id; the side flag keeps its previous value.
		_newlyPocketedId = -1;
	}
	
	//Return -1 if no ball in left pocket, 1 otherwise
	public int getBallInLeftPocketId() {
		return _ballsInLeftPocketId.size() > 0 ? 1 : -1;
	}
	
	//Return -1 if no ball in right pocket, 1 otherwise
	public int getBallInRightPocketId() {
		return _ballsInRightPocketId.size() > 0 ? 1 : -1;
	}
	
	public int getSameRemovedNum() {
		return _sameRemovedNum;
	}

	public void setSameRemovedNum(int sameRemovedNum) {
		this._sameRemovedNum = sameRemovedNum;
	}

	public int computePotentialRemovedBalls(boolean left, int ballId) {
		List<Ball> lostBalls, lostBallsOnOpposite;
		if(left) {
			lostBalls = _ballsLostOnLeftSide;
			lostBallsOnOpposite = _ballsLostOnRightSide;
		} else {
			lostBalls = _ballsLostOnRightSide;
			lostBallsOnOpposite = _ballsLostOnLeftSide;
		}
		int num = 0;
		return num;
	}
	
	public void addLostBall(int b, boolean left) {
		Ball aBall = _ballPool.checkOut();
		aBall.setCheckedOut(true);
		// The position is a placeholder that addToLostBalls replaces with the slot position on
		// success. On failure, the ball returns to the pool.
		aBall.initBall(this, true, b, BALL_RADIUS, new Point2D(50.0, 100.0), new Vector2D(),
							200, 60, 60);
		aBall.setLost(true);
		if(!addToLostBalls(aBall, left)) {
			_ballPool.checkIn(aBall);
			aBall.setCheckedOut(false);
		}
	}
	
	void setBallsToBeThrown(List<Ball> ballList) {
		// Only references are stored, so later changes to those balls show up here. numBall is not
		// reset, so reading resumes at the current index.
		_ballsToBeThrown.clear();
		for(Ball b : ballList)
			_ballsToBeThrown.add(b);
	}
	
	public List<LostBallInfo> getBallsOutsideLeft() {
		// Returns the live list, which keeps growing until resetBallsOutside or resetPool clears
		// it.
		return _ballsOutsideLeft;
	}
	
	public List<LostBallInfo> getBallsOutsideRight() {
		return _ballsOutsideRight;
	}
}
