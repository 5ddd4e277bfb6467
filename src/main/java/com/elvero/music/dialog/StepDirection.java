package com.elvero.music.dialog;

// 시간의 스텝을 플러스로 할지 마이너스로 할지에 대한 Enum
enum StepDirection 
{
	/**
	 * Step direction for stepValue. PLUS counts up and MINUS counts down, both wrapping at the
	 * range ends.
	 */
	PLUS, MINUS;
}
