package com.minelin.poolshark;

public class ThreeDStringMaker {

	Model3D[] _models;
	Object3D[] _buttons;
	
	ThreeDStringMaker(Model3D[] models, Object3D[] buttons){
		_models = models;
		_buttons = buttons;
	
	}
	

	//return only the number of characters
	int getButtonArrayFromString(String buttonString){
		int realIndex = -1;
		for (int i =0; i < buttonString.length(); i++){
			if(buttonString.charAt(i) != ' '){
				//not a white space
				realIndex = realIndex + 1;
				_buttons[realIndex].setModel(getModelFromChar(buttonString.charAt(i)));
				//the default is 90.0f that shows the 2D digit in the good orientation
				_buttons[realIndex].setRotAngle(90.0f);
			}
		}
	return realIndex+1;
	}
	
	
	/**
	 * '/' maps to _models[23] and digits to _models[0..9]. Any other character gets a null model.
	 */
	private Model3D getModelFromChar(char ch){
		Model3D model;
		if(ch == '/'){
			model = _models[23];
		} else if( Character.isDigit(ch)){
			int digit = Character.getNumericValue(ch);
			model = _models[digit];
			
		} else {
		//no model for any other character
			model = null;
		}
		
		return model;
	}
	
}
