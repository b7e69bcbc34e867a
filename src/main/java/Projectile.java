/*
 * Models one player or enemy projectile on the stage. The constructor sets damage, lifetime,
 * hitbox size and an animation taken from the stage, all chosen by kind. Once per tick, update
 * counts the lifetime down, moves the projectile and advances its animation, and paint draws it at
 * its map position minus the camera offset. Kind 10 homes on the player and destroys overlapping
 * projectiles whose state is 0. When the lifetime runs out, die adds an impact effect for some
 * kinds and removes the projectile from the stage's projectile list.
 */
import game.action.Animation2;
import javax.microedition.lcdui.Graphics;

public final class Projectile {
	private Stage					world;
	/**
	 * Hitbox in pixels, centred on posX horizontally; collidesWith measures this projectile's own
	 * height upward from posY.
	 */
	protected int					width,
									height;
	public int						kind,
									state;
	/**
	 * direction uses the movement encoding in update: 0 up, 1 down, 2 left, 3 right, 4 to 7
	 * diagonals. speed is pixels per tick on each moving axis. lifetime counts the remaining
	 * ticks.
	 */
	private int						direction,
									speed			= 16,
									lifetime;
	public int						damage;
	public int						posX,
									posY;
	/**
	 * Holds the same instance the stage holds, so every projectile sharing it advances one
	 * animation object.
	 */
	private Animation2				animation;

	/** construtor bala/magia **/
	public Projectile(Stage world, int kind, int state, int x, int y, int dir) {
		this.world = world;
		this.kind = kind;
		this.state = state;
		this.posX = x;
		this.posY = y;
		this.direction = dir;
		// kind must be 0 to 16; any other value leaves animation null and damage 0, and paint then
		// fails.
		switch (this.kind) {
			case 0: // shot 1
				this.damage = 1;
				this.lifetime = 6;
				this.width = 7;
				this.height = 7;
				animation = this.world.shotAnim;
				break;
			case 2: // shot 3
				this.damage = 3;
				this.lifetime = 6;
				this.width = 4;
				this.height = 4;
				animation = this.world.shot3Anim;
				break;
			case 3: // shot 4
				this.damage = 3;
				this.lifetime = 8;
				this.width = 6;
				this.height = 6;
				animation = this.world.shot4Anim;
				break;
			case 1: // shot 2
				this.damage = 2;
				this.lifetime = 4;
				this.width = 7;
				this.height = 7;
				animation = this.world.shotAnim;
				break;
			case 4: // laser
				this.damage = 0;
				this.lifetime = 5;
				this.width = 4;
				this.height = 4;
				animation = this.world.laserAnim;
				break;
			case 5: // bombinha
				this.damage = 5;
				this.lifetime = 6;
				this.width = 12;
				this.height = 12;
				animation = this.world.bombAnim;
				break;
			case 6: // eraser mine
				this.damage = 0;
				this.lifetime = 5;
				this.width = 10;
				this.height = 10;
				animation = this.world.eraserMineAnim;
				break;
			// Starts with a zero-size hitbox; update enlarges it once the animation passes its
			// first frame.
			case 7: // arquivo
				this.damage = 5;
				this.lifetime = 3;
				this.width = 0;
				this.height = 0;
				animation = this.world.fileAnim;
				break;
			case 8: // CTRL-Z
				this.damage = 6;
				this.lifetime = 6;
				this.width = 10;
				this.height = 10;
				animation = this.world.undoAnim;
				break;
			case 9: // DELETE
				this.damage = 0;
				this.lifetime = 10;
				this.width = 0;
				this.height = 0;
				animation = this.world.deleteAnim;
				break;
			case 10: // fast
				this.damage = 1;
				this.lifetime = 10;
				this.width = 6;
				this.height = 6;
				animation = this.world.fastAnim;
				break;
			// Half speed but a longer life: 20 ticks of 8 pixels reach 160 pixels, against 6 ticks
			// of 16 (96 pixels) for kind 0.
			case 11:
				this.speed = 8;
				this.damage = 1;
				this.lifetime = 20;
				this.width = 7;
				this.height = 7;
				animation = this.world.shotAnim;
				break;
			case 12: // l incendiaria
				this.damage = 1;
				this.lifetime = 10;
				this.width = 4;
				this.height = 32;
				animation = this.world.incendiaryAnim;
				break;
			// inimigos
			case 13: // shot 1 inim
				this.damage = 1;
				this.lifetime = 6;
				this.width = 7;
				this.height = 7;
				animation = this.world.enemyShotAnim;
				break;
			case 14: // shot 2 inim
				this.damage = 2;
				this.lifetime = 4;
				this.width = 7;
				this.height = 7;
				animation = this.world.enemyShotAnim;
				break;
			case 15: // shot 3 inim
				this.damage = 3;
				this.lifetime = 6;
				this.width = 4;
				this.height = 4;
				animation = this.world.enemyShot3Anim;
				break;
			case 16: // shot 4 inim
				this.damage = 3;
				this.lifetime = 8;
				this.width = 6;
				this.height = 6;
				animation = this.world.enemyShot4Anim;
				break;
		}
	}

	/** draws the projectile relative to the camera **/
	public final void paint(Graphics g) {
		// Converts map coordinates to screen coordinates by subtracting the camera position.
		int screenX = this.posX - this.world.map.cameraX;
		int screenY = this.posY - this.world.map.cameraY;
		switch (kind) {
			case 0:
			case 1:
			case 6:
			case 8:
			case 12:
			case 13:
			case 14:
				animation.paint(0, g, screenX, screenY);
				break;
			case 4:
				// The laser has sequences only for directions 0 to 3; diagonal directions fall
				// back to sequence 2, as in update.
				if (direction < 4) {
					animation.paint(direction, g, screenX, screenY);
				} else {
					animation.paint(2, g, screenX, screenY);
				}
				break;
			case 11:
				// Kind 11 draws sequence 1 when moving in direction 5 and sequence 2 otherwise,
				// matching the sequence update animates.
				if (direction == 5) {
					animation.paint(1, g, screenX, screenY);
				} else {
					animation.paint(2, g, screenX, screenY);
				}
				break;
			default:
				// Kinds 2, 3, 5, 7, 9, 10, 15 and 16 index their animation sequence by direction.
				animation.paint(direction, g, screenX, screenY);
				break;
		}
	}

	/** homing: turns toward the player and moves 4 pixels **/
	private void steer() {
		// Any projectile with state 0 that overlaps this one is destroyed, together with this
		// projectile.
		for (int i = 0; i < world.projectiles.size(); i++) {
			Projectile other;
			other = (Projectile) this.world.projectiles.elementAt(i);
			if (other.state == 0 && this.collidesWith(other)) {
				other.die();
				this.die();
			}
		}
		// Offset from the player. For example, at (100,50) with the player at (130,90), x=-30 and
		// y=-40, so direction 7 is chosen and the projectile moves to (104,54).
		int x = this.posX - this.world.player.x;
		int y = this.posY - this.world.player.y;
		// Within 5 pixels on one axis, it moves straight along the other axis; otherwise it moves
		// diagonally.
		if (Math.abs(x) <= 5) {
			if (y < 0) {
				this.direction = 1;
			} else {
				this.direction = 0;
			}
		} else if (Math.abs(y) <= 5) {
			if (x < 0) {
				this.direction = 3;
			} else {
				this.direction = 2;
			}
		} else {
			if (x < 0) {
				if (y < 0) {
					this.direction = 7;
				} else {
					this.direction = 6;
				}
			} else if (y < 0) {
				this.direction = 5;
			} else {
				this.direction = 4;
			}
		}
		switch (this.direction) {
			case 0: // up
				this.posY -= 4;
				break;
			case 1: // dw
				this.posY += 4;
				break;
			case 2: // lf
				this.posX -= 4;
				break;
			case 3: // rg
				this.posX += 4;
				break;
			case 4: // up-lf
				this.posX -= 4;
				this.posY -= 4;
				break;
			case 5: // dw-lf
				this.posX -= 4;
				this.posY += 4;
				break;
			case 6: // up-rg
				this.posX += 4;
				this.posY -= 4;
				break;
			case 7: // dw-rg
				this.posX += 4;
				this.posY += 4;
				break;
		}
		this.animation.animate(this.direction, -1);
	}

	/** qualquer tipo **/
	private boolean collidesWith(Projectile item) {
		// The horizontal test overlaps two centred boxes. The vertical range of this projectile
		// runs from posY-height to posY. For example, posY 100 with height 10 covers 90 to 100.
		if (item.posX + (item.width / 2) > this.posX - (this.width / 2) && item.posX - (item.width / 2) < this.posX + (this.width / 2)
				&& item.posY + (item.height / 2) > this.posY - (this.height) && item.posY - (item.height / 2) < this.posY) {
			return true;
		}
		return false;
	}

	// core do metodo
	public final void update() {
		// A lifetime of 6 gives six ticks of movement, and the seventh call removes the
		// projectile.
		if (this.lifetime > 0) {
			this.lifetime--;
			switch (this.kind) {
				case 10:
					// Homing replaces straight movement and the animation choice below.
					this.steer();
					break;
				default:
					switch (this.kind) {
						case 7: {
							// The hitbox becomes 32x9 for horizontal directions or 9x32 for the
							// others once the sequence leaves frame 0.
							if (this.animation.getSequence(this.direction).frameIndex > 0) {
								if (this.direction == 2 || this.direction == 3) {
									this.width = 32;
									this.height = 9;
								} else {
									this.width = 9;
									this.height = 32;
								}
							}
						}
							break;
					}
					// A direction outside 0 to 7 leaves the position unchanged.
					switch (this.direction) {
						case 0: // up
							this.posY -= this.speed;
							break;
						case 1: // dw
							this.posY += this.speed;
							break;
						case 2: // lf
							this.posX -= this.speed;
							break;
						case 3: // rg
							this.posX += this.speed;
							break;
						case 4: // up-lf
							this.posX -= this.speed;
							this.posY -= this.speed;
							break;
						case 5: // dw-lf
							this.posX -= this.speed;
							this.posY += this.speed;
							break;
						case 6: // up-rg
							this.posX += this.speed;
							this.posY -= this.speed;
							break;
						case 7: // dw-rg
							this.posX += this.speed;
							this.posY += this.speed;
							break;
					}
					// Picks the same sequence that paint draws, so the animation advances the
					// frames actually shown.
					switch (this.kind) {
						case 0:
						case 1:
						case 8:
						case 13:
						case 14:
							this.animation.animate(0, -1);
							break;
						case 6:
						case 12:
							this.animation.animate(0, 1);
							break;
						case 4:
							if (direction < 4) {
								this.animation.animate(this.direction, 1);
							} else {
								this.animation.animate(2, 1);
							}
							break;
						case 2:
						case 3:
						case 5:
						case 15:
						case 16:
							this.animation.animate(this.direction, -1);
							break;
						case 7:
						case 9:
							this.animation.animate(this.direction, 1);
							break;
						case 11:
							if (direction == 5) {
								this.animation.animate(1, -1);
							} else {
								this.animation.animate(2, -1);
							}
							break;
					}
					break;
			}
		} else {
			this.die();
		}
	}

	/** spawns the impact effect, if any, and removes the projectile **/
	public final void die() {
		// Shot 4, enemy shot 4, laser and delete spawn effect 2 carrying this projectile's state;
		// the eraser mine spawns effect 3 with 1.
		switch (this.kind) {
			case 3: // shot4
			case 16: // shot4 inim
			case 4: // laser
			case 9: // delete
				this.world.effects.addElement(new Effect(world, 2, this.posX, this.posY, this.state));
				break;
			case 6: // eraser mine
				this.world.effects.addElement(new Effect(world, 3, this.posX, this.posY, 1));
				break;
		}
		this.world.projectiles.removeElement(this);
	}

}
