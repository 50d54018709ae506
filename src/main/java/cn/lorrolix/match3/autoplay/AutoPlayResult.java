/*
 * Holds one auto-play outcome, which toString writes as eight fields separated by '|' and the
 * string constructor parses back.
 */
package cn.lorrolix.match3.autoplay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

	public class AutoPlayResult{
		/** 当前关卡 */
		public int level;
		/** 用的步数 */
		public int movesUsed;
		/** 到达的分数 */
		public int score;
		
		public long startTime;
		public long endTime;
		public int durationSeconds;
				
		public String date;//开始日期
		public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		public String timeLabel;
		
		
		public boolean success;
		public String reason;//失败或成功原因
		
		public AutoPlayResult(){
			super();
			this.level = 0;
			this.movesUsed = 0;
			this.score = 0;
			
			this.date = dateFormat.format(new Date());
			this.startTime = System.currentTimeMillis();
			this.durationSeconds = 0;
			
			this.success = false;
			this.reason = "";
		}
		
		/**
		 * Fields are set only when the split yields exactly eight parts; otherwise they keep Java
		 * defaults (0, null, false). startTime and endTime are not in the text, so a parsed result
		 * has both at 0, and a reason containing '|' makes the line unreadable.
		 */
		public AutoPlayResult(String str){
			super();
			String[] s = str.split("\\|");
			if(s.length == 8){
				this.level = Integer.parseInt(s[0]);
				this.movesUsed = Integer.parseInt(s[1]);
				this.score = Integer.parseInt(s[2]);
				this.date = s[3];
				this.timeLabel = s[4];
				this.durationSeconds = Integer.parseInt(s[5]);
				this.success = Boolean.parseBoolean(s[6]);
				this.reason = s[7];
			}
		}
		
		@Override
		public String toString() {
			return level+"|"+movesUsed+"|"+score+"|"+date+"|"+timeLabel+"|"+durationSeconds+"|"+success+"|"+reason;
		}
	}
