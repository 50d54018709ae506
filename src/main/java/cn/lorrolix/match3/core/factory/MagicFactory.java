/*
 * Maps a MagicType to a new TileBehavior instance. Each call returns a fresh object, and types
 * with no case produce null.
 */
package cn.lorrolix.match3.core.factory;

import cn.lorrolix.match3.core.TileBehavior;
import cn.lorrolix.match3.core.magic.BigBombMagic;
import cn.lorrolix.match3.core.magic.BigHorizontalMagic;
import cn.lorrolix.match3.core.magic.BigVerticalMagic;
import cn.lorrolix.match3.core.magic.BombMagic;
import cn.lorrolix.match3.core.magic.CommonMagic;
import cn.lorrolix.match3.core.magic.DirectMagic;
import cn.lorrolix.match3.core.magic.HorizontalMagic;
import cn.lorrolix.match3.core.magic.Incr5Magic;
import cn.lorrolix.match3.core.magic.IncrDecrMagic;
import cn.lorrolix.match3.core.magic.SameMagic;
import cn.lorrolix.match3.core.magic.VerticalMagic;
import cn.lorrolix.match3.core.enums.MagicType;

public class MagicFactory {
	
	public static TileBehavior createMagic(MagicType tt){
		TileBehavior magic=null;
			switch (tt) {
			case bomb:magic=new BombMagic();break;
			case bigBomb:magic=new BigBombMagic();break;
			case horizontal:magic=new HorizontalMagic();break;
			case bigHorizontal:magic=new BigHorizontalMagic();break;
			case vertical:magic=new VerticalMagic();break;
			case bigVertical:magic=new BigVerticalMagic();break;
			case same:magic=new SameMagic();break;
			// All four direct variants share DirectMagic, which receives the type so it can tell
			// the directions apart.
			case directL:
			case directLT:
			case directRT:
			case directR:magic=new DirectMagic(tt);break;
			case incr5:magic=new Incr5Magic();break;
			// incr1 and decr1 share IncrDecrMagic, which receives the type to tell increment from
			// decrement.
			case incr1:
			case decr1:magic=new IncrDecrMagic(tt);break;
			case common:magic=new CommonMagic();break;
			// Any other MagicType leaves magic null, so the caller receives null.
			default:break;
			}
		return magic;
	}
}
